// Stand-in for the maker's ln.base_concurrency module: a daemon thread that runs work().
package ln.base_concurrency;

public abstract class DaemonThread extends Thread {

    protected DaemonThread(String name) {
        super(name);
        setDaemon(true);
    }

    @Override
    public final void run() {
        try {
            work();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected abstract void work() throws Throwable;
}
