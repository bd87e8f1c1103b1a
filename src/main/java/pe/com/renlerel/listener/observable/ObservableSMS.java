package pe.com.renlerel.listener.observable;

import java.util.Observable;

/**
 * Relays the code read from a verification SMS to the screen waiting for it.
 */
public class ObservableSMS extends Observable {

    private static final ObservableSMS INSTANCE = new ObservableSMS();

    public static ObservableSMS getInstance() {
        return INSTANCE;
    }

    /** Hands the code to every registered observer. */
    public void updatePushValue(String codigo) {
        setChanged();
        notifyObservers(codigo);
    }
}
