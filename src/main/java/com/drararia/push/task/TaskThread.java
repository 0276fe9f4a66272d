package com.drararia.push.task;

/**
 * 线程回调
 *
 *
 */
class TaskThread extends Thread{
	 final TaskHandler manager;
	 final Task task;
	 final TaskCallback callback;
	 TaskThread(TaskHandler manager,Task task,TaskCallback callback){
		this.manager=manager;
		this.task=task;
		this.callback=callback;
	 }
	 @Override
	 public void run(){
		// Runs on this worker thread. If execute throws, onEnd is skipped.
		task.execute();
		 if (callback != null) callback.onEnd();
	}
}
