package com.daldaza.cache;

import android.os.AsyncTask;

/**
 * A task that runs doInBackground off the main thread and hands its result back on it.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
