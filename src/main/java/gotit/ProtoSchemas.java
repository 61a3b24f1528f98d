package gotit;

/**
 * Holds the lite {@link ExtensionSchema} and, when the full protobuf runtime
 * is available, the full one.
 */
public final class ProtoSchemas {
    public static final ExtensionSchema<?> LITE_SCHEMA = new LiteSchema();

    /**
     * Null when the full runtime class cannot be loaded or instantiated.
     */
    public static final ExtensionSchema<?> FULL_SCHEMA = loadFullSchema();

    public static ExtensionSchema<?> getLiteSchema() {
        return LITE_SCHEMA;
    }

    public static ExtensionSchema<?> getFullSchema() {
        if (FULL_SCHEMA != null) {
            return FULL_SCHEMA;
        }
        // Only the full schema can be missing. The lite schema is always set.
        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }

    // Loads the full-runtime schema reflectively; returns null when it cannot be created.
    public static ExtensionSchema<?> loadFullSchema() {
        try {
            // Loaded reflectively so this class still initialises when only the lite runtime is
            // present.
            Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
            return (ExtensionSchema<?>) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
