package com.alvolix.hamlet.asynctask;

/**
 * 异步任务调取完成之后的数据处理
 * 
 * @param <T> 执行结果的返回类型，调用异步任务的时候的类型一致
 */
public interface AsyncTaskListener<T> {
    /**
     * Receives the Result of a task. In ZoneCacheSelectDescAsyncTask it is called from
     * onPostExecute, so on the UI thread.
     */
    public void onPostExecute(T o);
}
