/*
 * Runs work on a shared fixed-size thread pool and hands the result back through a Handler. A
 * ThreadUtil built with a ThreadListem submits a RunTask to the singleton's pool when execute is
 * called. The task stores the return value of runing() in taskResult and sends a message. The
 * handler then passes that value to result() on the thread that built the ThreadUtil.
 */
package com.fenlelin.kf.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：线程池工具类.
 */
public class ThreadUtil {
	private ExecutorService service;  //服务类
	private static volatile ThreadUtil manager;

	private ThreadUtil(){
		int num=Runtime.getRuntime().availableProcessors(); //CPU核数
		// Pool size is twice the core count, for example 8 threads on 4 cores.
		service = Executors.newFixedThreadPool(num*2);  //固定大小的线程池
	}
	
	//获取线程池单例
	public static ThreadUtil getInstance(){
		if(manager==null){
			synchronized (ThreadUtil.class) {
				if(manager==null){
					manager = new ThreadUtil();
				}
			}
		}
		return manager;
	}
	
	//向线程池添加任务
	public void addTask(Runnable runnable){
		service.execute(runnable);
	}
	
	//取消所有任务
	public void cancelTask(){
		// shutdown affects the pool shared by every ThreadUtil: queued tasks still run, but
		// further addTask calls are rejected.
		service.shutdown();   //等待任务执行结束，关闭线程池
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {   //子线程完成后在调用
			if (taskListem!=null){
				taskListem.result(taskResult);
			}
		}
	};
	private ThreadListem taskListem;
	private Object taskResult;
	
	//构造函数
	public ThreadUtil(ThreadListem taskListem) {
		super();
		this.taskListem = taskListem;
	}
	
	//综合以上所有方法于一体
	public void execute(){
		ThreadUtil.getInstance().addTask(new RunTask());  //加入子线程新任务
	}
	
	//执行子线程任务
	public class RunTask  implements Runnable{

		@Override
		public void run() {
			if (taskListem!=null){
				taskResult=taskListem.runing();   //子线程执行任务
			}
			Message message=Message.obtain();
			handler.sendMessage(message);  //子线程完成后在调用
		}
	}

	
	//回调函数
	public interface ThreadListem{
		public Object runing();            //子线程执行任务
		public void result(Object object);  //子线程完成后在调用
	}
}
