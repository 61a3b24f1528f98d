package gotit;

/**
 * Adds functionality for components that need to be properly initialized before use.
 **/
public abstract class InitializableComponent extends BaseComponent
{
    public boolean initialized;

    public InitializableComponent(ComponentManager manager)
    {
        super(manager);
        // Registration happens before the subclass constructor body runs, so the manager may see a
        // partly built object.
        this.manager.register(this);
    }

    public final boolean isInitialized()
    {
        return initialized;
    }

    public final void checkInitialized() throws IllegalStateException
    {
        if (!isInitialized())
        {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * When canSkipInitialize returns true nothing happens and the component stays uninitialized.
     */
    public final void initialize() throws IllegalStateException
    {
        if (initialized)
        {
            throw new IllegalStateException("Can't initialize twice");
        }

        if (!canSkipInitialize())
        {
            onInitialize();
            manager.flush();
            initialized = true;
        }
    }

    /**
     * Always runs onInitialize and flush, ignoring canSkipInitialize.
     */
    public final void initializeStrict() throws IllegalStateException
    {
        if (initialized)
        {
            throw new IllegalStateException("Can't initialize twice");
        }

        onInitialize();
        manager.flush();
        // Set only after flush returns, so an exception leaves the component uninitialized and
        // retryable.
        initialized = true;
    }

    public void onInitialize()
    {
        // Default implementation does nothing.
    }

    public abstract boolean canSkipInitialize();
}
