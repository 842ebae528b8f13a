/*
 * Extends TaskBase with a list of arbitrary items and one settable item listener.
 */
package app.task.model;

import java.util.ArrayList;
import java.util.List;

import app.task.TaskBase;

public class TaskHolder extends TaskBase
{
    private final List<Object> items = new ArrayList<Object>();
    private ItemListener listener;

    /**
     * Returns the internal list itself, so changes a caller makes show up in this holder.
     */
    public List<Object> getItems() {
        return items;
    }

    public void setListener(ItemListener listener)
    {
        this.listener = listener;
    }

    public interface ItemListener {}
}
