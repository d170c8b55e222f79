package unnamed;

/**
 * Template commandEntry object which runs as a task.
 */
public final class CommandRunner extends BackgroundTask2 {

    private FormItem command;

    private MenuScreen target;

    public CommandRunner(FormItem command, MenuScreen target) {
        // Set values
        this.command = command;
        this.target = target;
        setRank(11);
    }

    /**
     * The manager is cleared only when activate returns normally. Id and params are copied in
     * finally, so they are set even when the command throws, and the exception still propagates.
     */
    public final void runTask() {
        if(command != null)
            try {
                // Let command know which runner calls it
                command.setManager(this);
                // Go
                command.activate(target);
                // Clear the command's manager
                command.setManager(null);
            }
            finally {
                // Set the RunCommand's cmd id and parameters to the values of the
                // cmd being executed.
                setId(command.getCommandKey());
                setParams(command.getOptions());
            }
    }

    /**
     * Two runners are equal when their commands are equal.
     * @param obj
     * @return
     */
    public final boolean equals(Object obj) {
        // A runner whose command is null equals no other runner. Objects of other types are left
        // to the superclass.
        boolean equal = false;
        if(obj instanceof CommandRunner) {
        	CommandRunner runner = (CommandRunner)obj;
            if(runner.command != null && runner.command.equals(command)) {
                equal = true;
            }
        } else {
            equal = super.equals(obj);
        }
        return equal;
    }

}
