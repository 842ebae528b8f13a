package app.task.model;

import java.util.List;

import app.task.TaskBase;

public class TaskHolder extends TaskBase
{
    public List<Object> getItems() {
        throw null;
    }

    public void setListener(ItemListener listener)
    {
        throw null;
    }

    /**
     * ItemListener declares no methods, so any implementing object can be passed to setListener.
     */
    public interface ItemListener {}
}
