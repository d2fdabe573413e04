package app.di;

import java.util.Set;

/**
 * Factory that gathers every registered z4.c_2.a_2 into one z4.c_2.
 */
public final class ThreadPoolExecutorComponent implements d4.h_2 {

    public static final ThreadPoolExecutorComponent INSTANCE = new ThreadPoolExecutorComponent();

    private ThreadPoolExecutorComponent() {
    }

    @Override
    public final Object a(d4.e_2 container) {
        // Collects all registrations of that type, so adding another one changes this set.
        Set set = container.d(z4.c_2.a_2.class);
        return new z4.c_2(set);
    }
}
