package com.ralralia.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background image work.
 */
public class ThreadPoolFactory {
	private static ThreadPoolFactory instance;
	private ExecutorService pool = Executors.newFixedThreadPool(3);

	public static synchronized ThreadPoolFactory getInstance() {
		if (instance == null) {
			instance = new ThreadPoolFactory();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
