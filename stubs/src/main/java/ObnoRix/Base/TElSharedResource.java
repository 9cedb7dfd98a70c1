// Stand-in for the base library's shared resource lock, written from its callers in this project.
package ObnoRix.Base;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A read/write lock; done releases the lock the calling thread took last.
 */
public class TElSharedResource
{
	private final ReentrantReadWriteLock FLock = new ReentrantReadWriteLock();
	private final ThreadLocal<Deque<Lock>> FTaken = ThreadLocal.withInitial(ArrayDeque::new);

	public void waitToRead()
	{
		take(FLock.readLock());
	}

	public void waitToWrite()
	{
		take(FLock.writeLock());
	}

	private void take(Lock L)
	{
		L.lock();
		FTaken.get().push(L);
	}

	public void done()
	{
		FTaken.get().pop().unlock();
	}
}
