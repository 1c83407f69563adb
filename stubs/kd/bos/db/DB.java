// Stand-in for the platform's database access: every route leads to one H2 database.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.SqlParameter;

public class DB {
    private static final Set<String> READY = new HashSet<>();

    /**
     * Any route reaches the one database; a collection (bound as Types.ARRAY) matches any of its values.
     */
    public static <T> T query(DBRoute route, String sql, SqlParameter[] params, ResultSetHandler<T> handler) {
        List<Object> values = new ArrayList<>();
        for (SqlParameter param : params) {
            values.add(param.getValue());
        }
        return query(sql, values, handler);
    }

    /**
     * Runs a query; a Collection value turns its "= ?" into "IN (?, ...)".
     */
    public static <T> T query(String sql, List<Object> params, ResultSetHandler<T> handler) {
        try (Connection conn = connect(); PreparedStatement ps = prepare(conn, sql, params)) {
            return handler.handle(ps.executeQuery());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int execute(String sql, Object... params) {
        try (Connection conn = connect(); PreparedStatement ps = prepare(conn, sql, Arrays.asList(params))) {
            return ps.executeUpdate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, List<Object> params) throws Exception {
        String[] parts = sql.split("\\?", -1);
        StringBuilder text = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < params.size(); i++) {
            Object value = params.get(i);
            if (value instanceof Collection) {
                Collection<?> items = (Collection<?>) value;
                text.append(parts[i].replaceFirst("=\\s*$", "IN "))
                        .append('(').append(String.join(",", Collections.nCopies(items.size(), "?"))).append(')');
                values.addAll(items);
            } else {
                text.append(parts[i]).append('?');
                values.add(value);
            }
        }
        PreparedStatement ps = conn.prepareStatement(text.append(parts[params.size()]).toString());
        for (int i = 0; i < values.size(); i++) {
            ps.setObject(i + 1, values.get(i));
        }
        return ps;
    }

    /**
     * Opens the database named by platform.db; its first connection creates the tables and runs
     * the platform.data script.
     */
    private static Connection connect() throws Exception {
        String url = System.getProperty("platform.db", "jdbc:h2:mem:platform;DB_CLOSE_DELAY=-1");
        Connection conn = DriverManager.getConnection(url);
        synchronized (READY) {
            if (READY.add(url)) {
                try (Statement st = conn.createStatement()) {
                    st.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
                    String data = System.getProperty("platform.data");
                    if (data != null) {
                        st.execute("RUNSCRIPT FROM '" + data + "'");
                    }
                }
            }
        }
        return conn;
    }
}
