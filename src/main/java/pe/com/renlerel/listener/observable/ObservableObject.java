package pe.com.renlerel.listener.observable;

import java.util.Observable;

/**
 * Relays push messages about the current service to the screen that shows it.
 */
public class ObservableObject extends Observable {

    private static final ObservableObject INSTANCE = new ObservableObject();

    public static ObservableObject getInstance() {
        return INSTANCE;
    }

    /** Hands value to every registered observer. */
    public void updateValue(Object value) {
        setChanged();
        notifyObservers(value);
    }
}
