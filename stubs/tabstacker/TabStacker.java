// Stand-in for the Tab Stacker library (a fragment back stack per tab), which no registry here serves:
// only what the app calls.
package tabstacker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class TabStacker {
    private final FragmentManager manager;
    private final int containerId;
    private final Map<String, Deque<Fragment>> stacks = new HashMap<>();
    private Deque<Fragment> current;

    public TabStacker(FragmentManager manager, int containerId) {
        this.manager = manager;
        this.containerId = containerId;
    }

    /** Shows the top of the tab's stack; false when the tab has none yet: push its first screen then. */
    public boolean switchTab(String tab) {
        if (current != null)
            manager.beginTransaction().detach(current.peek()).commit();
        current = stacks.get(tab);
        if (current == null) {
            stacks.put(tab, current = new ArrayDeque<>());
            return false;
        }
        manager.beginTransaction().attach(current.peek()).commit();
        return true;
    }

    /** Shows fragment on top of the current tab's stack. */
    public void push(Fragment fragment) {
        if (!current.isEmpty())
            manager.beginTransaction().detach(current.peek()).commit();
        current.push(fragment);
        manager.beginTransaction().add(containerId, fragment).commit();
    }

    /** Removes the top of the current tab's stack; false when only its root is left. */
    public boolean pop() {
        if (getCurrentTabSize() < 2)
            return false;
        manager.beginTransaction().remove(current.pop()).attach(current.peek()).commit();
        return true;
    }

    public int getCurrentTabSize() {
        return current == null ? 0 : current.size();
    }
}
