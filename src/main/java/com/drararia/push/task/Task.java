/*
 * Unit of work submitted to TaskManager. Its delay, mode and callback decide when and on which
 * thread execute() runs, with onStart called before it and onEnd after it.
 */
package com.drararia.push.task;

/**
 * 任务类
 *
 *
 */
public abstract class Task {
	/**
	 * Milliseconds, passed to sendMessageDelayed when nonzero.
	 */
	private long delay; //delay==0 immediate
	private int taskId;
	private TaskCallback callback;
	private int mode; //默认TYPE_DEFAULT
	public Task(int delay){
		this.delay=0;
		mode=TaskManager.TYPE_DEFAULT;
		setDelay(delay);
	}
	public Task(){
		delay=0;
		mode=TaskManager.TYPE_DEFAULT;
	}
	public abstract void execute(); //执行任务
	
	public int getTaskId() {
		return taskId;
	}
	public TaskCallback getCallback() {
		return callback;
	}
	public long getDelay(){
		return delay;
	}
	public void setDelay(long delay){
		this.delay=delay;
	}
	
	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getMode() {
		return mode;
	}
	/**
	 * Overwritten by TaskManager.submit.
	 */
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
}
