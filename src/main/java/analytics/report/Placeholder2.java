/*
 * Empty package-private class; it has no fields, methods or behavior.
 */
package analytics.report;

class Placeholder2 {
}
