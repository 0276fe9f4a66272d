/*
 * Process-wide singleton that stamps each task with an id and posts it to a TaskHandler on the
 * main looper of the first context passed to getInstance.
 */
package com.drararia.push.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Random;

/**
 * 任务管理
 * 
 * 
 * 
 */
public class TaskManager {
	// task 处理模式
	public static final int TYPE_IMMEDIATE = 1; // 直接在handler执行
	public static final int TYPE_DEFAULT = 2; // 不使用服务 直接在handler执行
	public static final int TYPE_BACKGROUND = 3; // 在新线程执行

	private Handler handler;

	private Context context;
	private static TaskManager instance;

	private TaskManager(Context context) {
		this.context = context;
		handler = new TaskHandler(this, context.getMainLooper());
	}

	// 提交任务
	public void submit(Task task) {
		// The id is the low 16 bits of the clock plus a random 0 to 254, so it lies in 0 to 65789;
		// for example, 1000 + 17 gives 1017.
		task.setTaskId(new Long
				((System.currentTimeMillis() & 0xFFFF) + new Random().nextInt(0xFF)).intValue());
		Message msg = handler.obtainMessage(task.getTaskId(), task);
		if (task.getDelay() == 0) {
			handler.sendMessage(msg);
		} else {
			handler.sendMessageDelayed(msg, task.getDelay());
		}
	}

	public static synchronized TaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new TaskManager(context);
		}
		return instance;
	}

}
