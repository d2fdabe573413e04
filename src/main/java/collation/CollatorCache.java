/*
 * Supplies lenient text scanners backed by ICU collators, cached by locale and rule text. The get
 * method builds a key, checks the map under a lock, and on a miss builds a scanner outside the
 * lock before storing it. Two threads that miss the same key at once may each build a scanner, and
 * the later put replaces the earlier one. createMatcher adds any custom rules after the locale's
 * base rules. The scanner compares texts by primary collation weight only, so it ignores
 * differences such as accents or case and skips elements whose primary order is zero.
 */
package collation;

import com.ibm.icu.impl.ICUDebug;
import com.ibm.icu.text.CollationElementIterator;
import com.ibm.icu.text.Collator;
import com.ibm.icu.text.RbnfLenientScanner;
import com.ibm.icu.text.RbnfLenientScannerProvider;
import com.ibm.icu.text.RuleBasedCollator;
import com.ibm.icu.util.ULocale;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CollatorCache implements RbnfLenientScannerProvider {
    /**
     * Only controls whether exceptions caught in createMatcher are printed.
     */
    private static final boolean debug = ICUDebug.enabled("rbnf");

    /**
     * Maps a "locale/rules" key to its scanner; every read and write synchronizes on this map.
     */
    private Map<String, RbnfLenientScanner> cache = new HashMap();
    public static final int FLAG_NONE = 0;

    @Deprecated
    public CollatorCache() {
    }

    @Override
    @Deprecated
    public RbnfLenientScanner get(ULocale locale, String rules) {
        // For locale en_US and rules "&a<b" the key is "en_US/&a<b". Null rules concatenate as
        // "null", giving "en_US/null".
        String key = locale.toString() + '/' + rules;
        synchronized(this.cache) {
            RbnfLenientScanner matcher = this.cache.get(key);
            if (matcher != null) {
                return matcher;
            }
        }

        // The lock is not held here, so building a collator does not block lookups of other keys.
        RbnfLenientScanner matcher = this.createMatcher(locale, rules);
        synchronized(this.cache) {
            this.cache.put(key, matcher);
            return matcher;
        }
    }

    @Deprecated
    protected RbnfLenientScanner createMatcher(ULocale locale, String rules) {
        RuleBasedCollator col = null;

        try {
            // If the locale's collator is not a RuleBasedCollator, the cast throws and the catch
            // below handles it.
            col = (RuleBasedCollator)Collator.getInstance(locale.toLocale());
            if (rules != null) {
                String baseRules = col.getRules();
                // Custom rules come after the base rules, so they are applied on top of the
                // locale's tailoring.
                rules = baseRules + rules;
                col = new RuleBasedCollator(rules);
            }

            col.setDecomposition(17);
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
                System.out.println("++++");
            }

            // Any exception, such as a failed cast or bad rule syntax, leaves col null. A matcher
            // is still returned and then cached by get.
            col = null;
        }

        return new CollatorCache.CollatorMatcher(col);
    }

    private static class CollatorMatcher implements RbnfLenientScanner {
        private final RuleBasedCollator collator;

        private CollatorMatcher(RuleBasedCollator collator) {
            this.collator = collator;
        }

        @Override
        public int[] findText(String source, String match, int start) {
            int mlen = 0;

            // Tries each position from start onward and stops at the first one where match is a
            // prefix. For source "xAbc", match "abc" and start 0, position 0 gives length 0, and
            // position 1 gives 3 because primary weights ignore case, so the result is {1, 3}. A
            // match whose length comes out 0, such as an empty pattern, counts as not found.
            for(int pos = start; pos < source.length() && mlen == 0; ++pos) {
                mlen = this.prefixLength(source.substring(pos), match);
                if (mlen != 0) {
                    return new int[]{pos, mlen};
                }
            }

            return new int[]{-1, 0};
        }

        @Override
        public boolean allIgnorable(String source) {
            CollationElementIterator iter = this.collator.getCollationElementIterator(source);

            int ce;
            // Skips elements whose primary order is 0; the text counts as all ignorable only if the iterator
            // runs out first.
            do {
                ce = iter.next();
            } while(ce != -1 && 0 == CollationElementIterator.primaryOrder(ce));

            // An empty source also yields -1 at once and so counts as all ignorable.
            return ce == -1;
        }

        @Override
        public int prefixLength(String source, String match) {
            CollationElementIterator m_iter = this.collator.getCollationElementIterator(source);
            CollationElementIterator p_iter = this.collator.getCollationElementIterator(match);

            int m_ce;
            // Walks both texts element by element, skipping elements whose primary order is 0, and fails on
            // the first pair that differs.
            while (true) {
                // The source is advanced before the pattern end is checked. When the pattern runs
                // out, m_iter has therefore read one element past the matched part, and that
                // element is taken back below.
                m_ce = m_iter.next();
                int p_ce = p_iter.next();
                if (p_ce == -1) {
                    break;
                }

                // Skips ignorable source elements, the same way the pattern is skipped next.
                for(; 0 == CollationElementIterator.primaryOrder(m_ce) && m_ce != -1; m_ce = m_iter.next()) {
                }

                while(0 == CollationElementIterator.primaryOrder(p_ce) && p_ce != -1) {
                    p_ce = p_iter.next();
                }

                if (p_ce == -1) {
                    break;
                }

                // The source ran out while pattern elements remained, so there is no match.
                if (m_ce == -1) {
                    return 0;
                }

                int m_cm = CollationElementIterator.primaryOrder(m_ce);
                int p_cm = CollationElementIterator.primaryOrder(p_ce);
                if (m_cm != p_cm) {
                    return 0;
                }
            }

            // For source "abc" and match "ab", the loop reads 'c' before it sees the pattern end,
            // so the offset is 3. One is subtracted to give 2. If the source was exhausted
            // instead, the offset already ends at the match.
            int offset = m_iter.getOffset();
            if (m_ce != -1) {
                --offset;
            }

            return offset;
        }
    }
}
