package app.login;

public final class IdlingResourceCounter {

    public static final IdlingResourceCounter instance = new IdlingResourceCounter();

    public static final TimeoutIdlingResource idlingResource = new TimeoutIdlingResource("com.example.utils.idling_resource", 1000);

    /**
     * A code on the ignore list leaves the counter, the code list and the idle flag untouched.
     */
    public final void increment(final int requestCode) {
        final TimeoutIdlingResource resource = idlingResource;
        if (resource.isIgnored(requestCode)) {
            return;
        }

        // The resource is marked busy before the count changes, so it cannot report idle in
        // between.
        resource.idle.set(false);
        resource.requestCodes.add(Integer.valueOf(requestCode));

        /*
         * Remove any pending reset of the idle flag: the counter is changing now,
         * so the resource must not become idle until it reaches zero again.
         */
        final long oldCount = resource.counter.getAndIncrement();
        // Only the 0→1 step cancels a pending reset. For example, counts of 0, 1, 0, 1 within the
        // timeout keep the resource busy throughout.
        if (oldCount == 0) {
            ((TimeoutIdlingResource.MainThreadPoster) resource.handler).handler.removeCallbacks(resource.resetTask);
        }
        // The message is built and then discarded. debug is always false, because the constructor
        // sets it that way.
        if (resource.debug) {
            new StringBuilder().append("Resource ").append(resource.name)
                    .append(" counter increased to ").append(oldCount + 1).toString();
        }
    }

    public final void decrement(final int requestCode) {
        final TimeoutIdlingResource resource = idlingResource;
        if (resource.isIgnored(requestCode)) {
            return;
        }

        // Boxing selects remove(Object), which removes one matching code by value rather than by
        // index.
        resource.requestCodes.remove(Integer.valueOf(requestCode));
        // Since this only handles decrementing down to zero, idle.set doesn't need to be called.
        final int newCount = resource.counter.decrementAndGet();

        // More decrements than increments drive the count below zero and throw here.
        if (newCount < 0) {
            throw new IllegalStateException("Counter has been corrupted! Count=" + newCount);
        }

        // Mark the resource idle again only after the timeout has passed.
        if (newCount == 0) {
            ((TimeoutIdlingResource.MainThreadPoster) resource.handler).handler.postDelayed(resource.resetTask, resource.timeoutMs);
        }
        if (resource.debug) {
            new StringBuilder().append("Resource ").append(resource.name)
                    .append(" counter decreased to ").append(newCount).toString();
        }
    }
}
