package pe.com.renlerel.async;

import pe.com.selnelia.kotlin.connect.CoroutineAsyncTask;

/**
 * Nombre con el que el c&oacute;digo de negocio usa la CoroutineAsyncTask del framework; no
 * a&ntilde;ade nada (Status se hereda).
 */
public abstract class CoroutinesAsyncTask<Params, Progress, Result> extends CoroutineAsyncTask<Params, Progress, Result> {
}
