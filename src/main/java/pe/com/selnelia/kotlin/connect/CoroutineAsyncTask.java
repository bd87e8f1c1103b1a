package pe.com.selnelia.kotlin.connect;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Reemplazo de AsyncTask: onPreExecute corre en el hilo que llama a execute, doInBackground en
 * un hilo de trabajo y onPostExecute en el hilo principal (se publica con un Handler del Looper
 * principal). Las tareas corren en paralelo. Una tarea cancelada no llega a onPostExecute.
 */
public abstract class CoroutineAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    private static final ExecutorService EJECUTOR = Executors.newCachedThreadPool();

    private volatile Status ieStatus = Status.PENDING;
    private volatile boolean ibCancelado = false;
    private Future<?> ioFuture;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final CoroutineAsyncTask<Params, Progress, Result> execute(final Params... params) {
        ieStatus = Status.RUNNING;
        onPreExecute();
        final Handler loPrincipal = new Handler(Looper.getMainLooper());
        ioFuture = EJECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result loResultado = ibCancelado ? null : doInBackground(params);
                    loPrincipal.post(new Runnable() {
                        @Override
                        public void run() {
                            ieStatus = Status.FINISHED;
                            if (!ibCancelado) {
                                onPostExecute(loResultado);
                            }
                        }
                    });
                } catch (final Throwable loError) {
                    // Como en AsyncTask, un error del trabajo no se calla: se relanza en el hilo
                    // principal.
                    loPrincipal.post(new Runnable() {
                        @Override
                        public void run() {
                            ieStatus = Status.FINISHED;
                            if (ibCancelado) {
                                // Interrumpida por cancel(true): no es un error.
                                return;
                            }
                            throw new RuntimeException("Error en doInBackground() de " + CoroutineAsyncTask.this.getClass().getName(), loError);
                        }
                    });
                }
            }
        });
        return this;
    }

    /**
     * Marca la tarea como cancelada; con pbInterrumpir tambi&eacute;n interrumpe el hilo de trabajo.
     * Devuelve false si ya hab&iacute;a terminado o estaba cancelada.
     */
    public final boolean cancel(boolean pbInterrumpir) {
        if (ibCancelado || ieStatus == Status.FINISHED) {
            return false;
        }
        ibCancelado = true;
        if (ioFuture != null) {
            ioFuture.cancel(pbInterrumpir);
        }
        return true;
    }

    public final Status getStatus() {
        return ieStatus;
    }
}
