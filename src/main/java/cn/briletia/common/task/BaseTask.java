package cn.briletia.common.task;

import android.os.AsyncTask;

/**
 * The AsyncTask that every Task is.
 */
public abstract class BaseTask extends AsyncTask<Object, Object, Object> {
}
