/*
 * Base AsyncTask that holds an optional listener for subclasses to call with their result; on its
 * own it computes nothing.
 */
package com.alvolix.hamlet.asynctask;

import android.os.AsyncTask;

/**
 * 异步任务父类
 *
 *        通过传递AsyncTaskListener(回调接口)来处理异步任务执行之后的数据进行处理
 *        
 * @param <Params> 调用此异步任务（execute()）传递的参数
 *            （（表栏(String...)）,Param类型）
 * @param <Progress> 进度
 *            （（表栏(String...)，Integer...,）,Progress类型）
 * @param <Result> 异步任务结束后结果
 *            （（表栏(String...)，Integer...,String）,Result类型）
 */
public class BaseAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {
    /**
     * Null until setAsyncTaskListener is called, so subclasses must check it before calling it.
     */
    protected AsyncTaskListener<Result> mAsyncTaskListener;

    /**
     * Returns null; subclasses override this to do their work off the main thread.
     */
    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    public AsyncTaskListener<Result> getAsyncTaskListener() {
        return mAsyncTaskListener;
    }

    public void setAsyncTaskListener(AsyncTaskListener<Result> mAsyncTaskListener) {
        this.mAsyncTaskListener = mAsyncTaskListener;
    }
}
