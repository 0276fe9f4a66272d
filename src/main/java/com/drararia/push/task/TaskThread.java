/*
 * Runs a background-mode task's execute() off the looper, then calls onEnd on this same worker
 * thread.
 */
package com.drararia.push.task;

/**
 * 线程回调
 *
 *
 */
class TaskThread extends Thread{
	 final TaskHandler handler;
	 final Task task;
	 final TaskCallback callback;
	 TaskThread(TaskHandler handler,Task task,TaskCallback callback){
		this.handler=handler;
		this.task=task;
		this.callback=callback;
	 }
	 @Override
	 public void run(){
		task.execute();
		 if (callback != null) callback.onEnd();
	}
}
