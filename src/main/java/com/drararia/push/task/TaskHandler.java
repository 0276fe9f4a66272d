/*
 * Runs each submitted task on the manager's looper according to its mode, calling onStart before
 * execute() and onEnd after it. Any exception from the callback or the task is printed and
 * dropped.
 */
package com.drararia.push.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * handler处理task
 * 
 * 
 * 
 */
class TaskHandler extends Handler {
	 final TaskManager manager;

	TaskHandler(TaskManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Task task = (Task) msg.obj;
			TaskCallback callback = task.getCallback();
			// Immediate, default and unknown modes behave the same: all three steps run
			// synchronously on this handler's thread.
			switch (task.getMode()) {
			case TaskManager.TYPE_IMMEDIATE:
				if (callback != null) {
					callback.onStart();
				}
				task.execute();
				if (callback != null)
					callback.onEnd();
				break;
			case TaskManager.TYPE_DEFAULT:
				if (callback != null)
					callback.onStart();
				task.execute();
				if (callback != null)
					callback.onEnd();
				break;
			case TaskManager.TYPE_BACKGROUND:
				if (callback != null)
					callback.onStart();
				// onStart runs here on the handler's thread, while execute() and onEnd run on the
				// new thread.
				new TaskThread(this, task, callback).start();
				break;
			default:
				// 未知模式 直接在handler执行
				if (callback != null) {
					callback.onStart();
				}
				task.execute();
				if (callback != null)
					callback.onEnd();
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
