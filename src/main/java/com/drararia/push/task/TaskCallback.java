package com.drararia.push.task;

/**
 * task运行回调接口
 *
 *
 */
interface TaskCallback{
	/**
	 * In TYPE_BACKGROUND mode this runs on the worker thread, not the main thread.
	 */
	void onEnd();
	void onStart(); //异步模式需要在start中实现UI  running
}
