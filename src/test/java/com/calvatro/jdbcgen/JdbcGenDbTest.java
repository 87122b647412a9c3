/*
 * Tests the generated ItemDb and Labels classes against an unnamed in-memory H2 database that
 * belongs to a single connection. Each test instance gets a fresh database with table item holding
 * pen (id 1, price 3) and cup (id 2, price 5), and every expected id follows from that starting
 * state. The last test runs the processor on a source with two identity fields and expects a
 * compile error.
 */
package com.calvatro.jdbcgen;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.util.List;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;

class JdbcGenDbTest {

    @JdbcGen
    record Item(@JdbcGenColumn(name = "id", identity = true) Long itemId, String name, Integer unitPrice) {
    }

    /**
     * Reuses table item under the class name Labels, covering the bean path with a no-argument
     * constructor and getters and setters.
     */
    @JdbcGen(name = "Labels")
    @JdbcGenTable(name = "item")
    static class Label {
        @JdbcGenColumn(name = "id", identity = true)
        private Long id;
        private String name;

        Long getId() {
            return id;
        }

        void setId(Long id) {
            this.id = id;
        }

        String getName() {
            return name;
        }

        void setName(String name) {
            this.name = name;
        }
    }

    private final ItemDb db = new ItemDb();
    private final java.sql.Connection conn = DriverManager.getConnection("jdbc:h2:mem:");

    JdbcGenDbTest() throws Exception {
        conn.createStatement().execute("CREATE TABLE item (id IDENTITY PRIMARY KEY, name VARCHAR, unit_price INT)");
        db.insert(List.of(new Item(null, "pen", 3), new Item(null, "cup", 5)), conn);
    }

    @Test
    void select() throws Exception {
        var cup = new Item(2L, "cup", 5);
        assertEquals(cup, db.select(2L, conn));
        assertNull(db.select(3L, conn));
        assertEquals(List.of(cup, new Item(1L, "pen", 3)), db.select(q -> {
            // Price above 4 and name cup matches cup, and name pen matches pen, so both rows
            // return; sorting by price descending puts cup (5) before pen (3).
            q.filter().unitPriceGreaterThan(4).and().nameEquals("cup").or().nameEquals("pen");
            q.sort().unitPriceDesc();
        }, conn));
    }

    @Test
    void count() throws Exception {
        assertEquals(2, db.count(conn));
        assertEquals(1, db.count(f -> f.unitPriceLessThan(4), conn));
    }

    @Test
    void insert() throws Exception {
        assertEquals(9L, db.insert(new Item(9L, "box", 2), conn));
        // The test expects the next generated id to be 3, even though row 9 already exists.
        assertEquals(3L, db.insert(new Item(null, "bag", 4), conn));
        assertEquals(4L, db.insert(new ItemPatch().setName("mug"), conn));
        // Rows with explicit ids are inserted first, so 20 comes before the generated 5.
        assertEquals(List.of(20L, 5L), db.insert(List.of(new Item(null, "a", 1), new Item(20L, "b", 2)), conn));
        assertEquals(new Item(4L, "mug", null), db.select(4L, conn));
    }

    @Test
    void update() throws Exception {
        assertArrayEquals(new int[] {1, 0}, db.update(List.of(new Item(1L, "pencil", 4), new Item(9L, "x", 1)), conn));
        // The null price is dropped from the SET list, so row 1 keeps the price 4 set just before.
        assertEquals(1, db.update(new Item(1L, "pen", null), conn));
        assertEquals(1, db.update(2L, new ItemPatch().setUnitPrice(6), conn));
        assertEquals(List.of(new Item(1L, "pen", 4), new Item(2L, "cup", 6)), db.selectAll(conn));
    }

    @Test
    void delete() throws Exception {
        // Ids 1 and 2 are removed by identity, 9 matches nothing, name a removes 3, and only 4
        // remains for deleteAll.
        db.insert(List.of(new Item(3L, "a", 1), new Item(4L, "b", 1)), conn);
        assertEquals(1, db.delete(1L, conn));
        assertArrayEquals(new int[] {1, 0}, db.delete(List.of(2L, 9L), conn));
        assertEquals(1, db.delete(f -> f.nameEquals("a"), conn));
        assertEquals(1, db.deleteAll(conn));
    }

    @Test
    void bean() throws Exception {
        var labels = new Labels();
        var label = new Label();
        label.setName("ink");
        assertEquals("ink", labels.select(labels.insert(label, conn), conn).getName());
    }

    @Test
    void twoIdentityFieldsFailToCompile() throws Exception {
        var errors = new java.io.ByteArrayOutputStream();
        // -proc:only runs the processor without compiling anything else; the compiler returns 1
        // when an error was reported.
        assertEquals(1, ToolProvider.getSystemJavaCompiler().run(null, null, errors, "-proc:only", "-processor",
                JdbcGenProcessor.class.getName(), "src/test/resources/Two.java"));
        assertTrue(errors.toString().contains("no more than one"));
    }

}
