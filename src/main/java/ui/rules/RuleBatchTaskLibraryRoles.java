// Unreached role of ui.rules.RuleBatchTask, moved here verbatim and kept out of the build: mode 1
// hands a count and a Serializable to an events.ListenerHolder, a type that exists nowhere in
// the tree, and nothing constructs this mode.
import events.ListenerHolder;
    /**
     * Mode 1 stores a count and a Serializable for the owner to receive back unchanged.
     */
    public RuleBatchTask(ListenerHolder owner, int count, Serializable items) {
        this.mode = 1;
        this.owner = owner;
        this.count = count;
        this.items = items;
    }
            /**
             * Any mode without its own case reaches this branch; the stored owner must be a
             * ListenerHolder for the cast to hold.
             */
            default ->
                // Transmission du résultat au listener
                ((ListenerHolder) this.owner).listener.onResult(this.count, this.items);
