/*
 * Runs queued HTTP tasks on three worker threads that share one FIFO queue guarded by the pool's
 * monitor. addTask enqueues a task and wakes a waiting worker. Each worker takes the oldest task,
 * posts its request, and parses the reply into the task's response. It then reports status 200 or
 * 241 through a Handler, which picks the listener callback. closePool empties the queue and
 * interrupts the group so the workers stop.
 */
package com.ralralia.http.task;

import android.os.Handler;
import android.os.Message;

import com.ralralia.http.protocol.Response;
import com.ralralia.utils.HttpUtils;

import java.util.LinkedList;

public class TaskThreadPool extends ThreadGroup{
    private static int NUM = 3;
    private LinkedList<Task> mTaskQueue;
    private boolean isClosed = false;
    public static TaskThreadPool instance;

    private TaskThreadPool() {
        super("Group");
        // A daemon thread group is destroyed on its own once its last thread ends.
        setDaemon(true);
        mTaskQueue = new LinkedList<Task>();
        for (int i = 0; i < NUM; i++) 
            new WorkThread(i).start();        
    }

    public static TaskThreadPool getInstance() {
        if (instance == null) {
            instance = new TaskThreadPool();
        }
        return instance;
    }

    public synchronized void addTask(Task task) {
        if (isClosed) {
            throw new IllegalStateException();
        }
        if (task != null) {
            mTaskQueue.add(task);
            // A single notify is enough, because only one task was added and one waiting worker
            // can take it.
            notify();
        }
    }

    private synchronized Task getTask(int threadid) throws InterruptedException {
        // A loop rather than an if, so a worker that wakes while the queue is still empty waits
        // again; it returns null only when the pool is closed and nothing is queued.
        while (mTaskQueue.size() == 0) {
            if (isClosed) {
                return null;
            }
            wait();
        }
        return mTaskQueue.removeFirst();
    }

    public synchronized void closePool() {
        if (!isClosed) {
            isClosed = true;
            mTaskQueue.clear();
            // ThreadGroup.interrupt reaches every worker; one blocked in wait() gets
            // InterruptedException, which run turns into a null task and leaves its loop.
            interrupt();
        }
    }

    private class WorkThread extends Thread {

        private int id;
        private Task mTask = null;
        public HttpUtils mHttpUtils;
        private int taskStatus;

        public WorkThread(int id) {
            super(TaskThreadPool.this, id + "");
            this.id = id;
        }

        @SuppressWarnings("finally")
		public void run() {
            while (!isInterrupted()) {
                try {
                    mTask = getTask(id);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    mTask = null;
                }
                if (mTask == null) {
                    break;
                }
                httpPost();
            }
        }

		private void httpPost() {	
			try {
				mHttpUtils = new HttpUtils(mTask.getReq().getReqUrl(),
						mTask.getReq().getJsonHeader(), mTask.getReq()
								.getJsonReq(), mTask.getContext());
				String data = mHttpUtils.post();
				taskStatus = mHttpUtils.getRespStatus();
				mTask.getResp().parseJsonString(data);
				
			} catch (Exception e) {
				// A failure in building the call, posting or parsing is stored on the task and
				// sent with status 241, so the listener's onException receives that exception.
				mTask.setException(e);
				mTask.setStatus(241);				
				Message msg = handler.obtainMessage(mTask.getStatus(), mTask);
				handler.sendMessage(msg);				
				return;
			}
			mTask.setStatus(200);
			Message msg = handler.obtainMessage(mTask.getStatus(), mTask);
			handler.sendMessage(msg);			
		}

		private Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				ITask task = (ITask) msg.obj;
				Response response = task.getResp();
				// Status 200 goes to onSuccess; any other value, here only 241, goes to
				// onException.
				if (msg.what == 200) {
					task.getITaskListener().onSuccess(task.getReq(), response);
				}else {
					
					task.getITaskListener().onException(task.getException(),task.getReq(), response);
				}
				
				return false;
			}
		});

    }
}
