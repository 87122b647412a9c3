/*
 * A record with two identity columns, compiled by the test to trigger a processor error.
 */
import com.calvatro.jdbcgen.*;

@JdbcGen
record Two(@JdbcGenColumn(name = "a", identity = true) Long a, @JdbcGenColumn(name = "b", identity = true) Long b) {}
