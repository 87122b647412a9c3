package com.calvatro.jdbcgen.filter;

/**
 * Class used to add conjunctions to Filter.
 *
 * <pre>
 *     FilterBuilder.builder()
 *          .&lt;condition&gt;
 *          .&lt;conjunction&gt;().&lt;condition&gt;
 *          .build();
 * </pre>
 *
 * @param <B> filter builder class type
 */
public class ConjunctionBuilder<B> {

    private final Filter filter;
    /**
     * Supplies the builder to return, so calls chain back to conditions.
     */
    private final FilterBuilderHelper<B> helper;

    public ConjunctionBuilder(Filter filter, FilterBuilderHelper<B> helper) {
        this.filter = filter;
        this.helper = helper;
    }

    /**
     * Methods returns the type of class it was invoked from. For example,
     *
     * <pre>
     * ItemFilterBuilder builder = new ItemFilterBuilder();
     * ItemFilterBuilder foo = builder.conjunction().and().conjunction().or();
     * assertThat(foo).isSameAs(builder);
     * </pre>
     *
     * @return generic filter builder, cast to &lt;B&gt;
     */
    public B and() {
        // Appended to the shared filter in call order; the next condition added follows it.
        filter.add(Conjunction.AND);
        return helper.filterBuilder();
    }

    /**
     * Same as and(), but joins with OR.
     */
    public B or() {
        filter.add(Conjunction.OR);
        return helper.filterBuilder();
    }

}
