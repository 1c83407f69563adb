// Stand-in for the platform's database route; every route reaches the one platform database.
package kd.bos.db;

public class DBRoute {
    public static final DBRoute meta = new DBRoute("meta");

    public DBRoute(String routeKey) {
    }
}
