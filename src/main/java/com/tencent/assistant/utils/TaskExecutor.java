/*
 * Runs Runnables on one lazily created, process-wide thread pool. The constructor first tries a
 * fixed pool of ten named, non-daemon, minimum-priority threads, and falls back to an unbounded
 * cached pool if that setup throws. execute submits at once. executeDelayed posts to the main
 * handler and submits from there ten seconds later, so the wait happens on the main looper rather
 * than in the pool.
 */
package com.tencent.assistant.utils;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor
{
	private static TaskExecutor instance = null;
	private ExecutorService executor;
	
	private TaskExecutor()
    {
        // 防止类被预校验（dalvik hack）
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
            System.out.print(AntiLazyLoad.class);
	    // A Throwable from either call, including the handler lookup made after the fixed pool is
	    // assigned, leaves executor as a cached pool instead.
	    try {
	    	// 创建固定大小的线程池
	        this.executor = Executors.newFixedThreadPool(10, new NamedThreadFactory());
	    	// 获取超时监控线程的Handler
	        HandlerUtils.getThreadHandler("temporary-thread-time-out-monitor");
	    }
	    catch (Throwable e)
	    {
	    	// 若发生异常，则使用可缓存线程池
	        this.executor = Executors.newCachedThreadPool();
	    }

    }

    /**
     * Synchronized on the class so that concurrent first calls create only one instance.
     */
    public static synchronized TaskExecutor getInstance()
    {
        if (instance == null)
            instance = new TaskExecutor();
        return instance;
    }

    public final void execute(Runnable runnable)
    {
        // submit wraps the task in a Future that is discarded, so an exception thrown by the
        // runnable stays in that Future and is not reported.
        this.executor.submit(runnable);
    }

    /**
     * 固定延迟10秒后执行，参数time未被使用
     */
	public final void executeDelayed(final Runnable runnable, final long time)
    {
    	// 通过Handler延迟10秒后向线程池提交任务
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
                    System.out.print(AntiLazyLoad.class);
            }

            // Runs on the main thread; a failure to submit, such as a RejectedExecutionException,
            // is printed and dropped instead of being thrown there.
            public final void run() {
	            try {
	            	// 向线程池提交需要执行的线程
	                TaskExecutor.this.executor.submit(runnable);
	                return;
	            } catch (Throwable e) {
	                e.printStackTrace();
	            }
	        }
        }, 10000L);
    }
    
    /**
     * Each factory takes the next number from the static pool counter, and each of its threads
     * takes the next number from its own counter, so the first factory names threads
     * "pool-1-temporary-thread-1", "pool-1-temporary-thread-2", and so on.
     */
    static final class NamedThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        // 初始化线程组与线程名前缀
        NamedThreadFactory() {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
                System.out.print(AntiLazyLoad.class);
            SecurityManager 	sm = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, otherwise the group
            // of the thread creating the pool.
            this.group = (sm != null ? sm.getThreadGroup() : Thread.currentThread().getThreadGroup());
            this.namePrefix = ("pool-" + poolNumber.getAndIncrement() + "-temporary-thread-");
        }

		public final Thread newThread(Runnable runnable) {
            // A stack size of 0 lets the platform use its default.
            Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(),0L);
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset here.
            if (thread.isDaemon())
                thread.setDaemon(false);
            // These tasks yield to UI and other work.
            if (thread.getPriority() != Thread.MIN_PRIORITY)
                thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
