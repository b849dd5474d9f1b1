// Stand-in for the video-editor SDK: the base of the generated event accessors (the stand-in dispatches no events).
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.HashSet;
import java.util.Set;

public abstract class $EventSet {
    /** Names of the events fired before an object was added. */
    protected final Set<String> initStates = new HashSet<>();
    private final Set<Object> objects = new HashSet<>();

    public void add(Object object) {
        objects.add(object);
    }

    /** No accessor is bound to a StateHandler in the stand-in. */
    protected <T> T getStateModel(Class<T> stateClass) {
        throw new UnsupportedOperationException("the video-editor SDK stand-in dispatches no events");
    }

    public abstract String[] getSynchronyEventNames();

    public abstract String[] getMainThreadEventNames();

    public abstract String[] getWorkerThreadEventNames();
}
