package com.microsoft.jdbc.sqlserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for Microsoft's SQL Server and its old JDBC driver, which can't be had here.
 * It accepts the jdbc:microsoft:sqlserver:// URL and hands every statement to PostgreSQL
 * (the database named by the system property casino.db.url, by default
 * jdbc:postgresql://localhost/casino), turning the three T-SQL forms that the casino sends
 * into PostgreSQL:
 * <ul>
 * <li>DECLARE @X int EXEC proc @a = v, ..., @g_id = @X OUTPUT Select X = @X
 *     becomes SELECT proc(a =&gt; v, ...)</li>
 * <li>EXEC proc @a = v, ... becomes CALL proc(a =&gt; v, ...)</li>
 * <li>delete TABLE where ... becomes delete from TABLE where ...</li>
 * </ul>
 * Quoted values are left as they are.
 */
public class SQLServerDriver implements Driver {
    private static final String PREFIX = "jdbc:microsoft:sqlserver:";
    private static final Pattern QUOTED = Pattern.compile("'(?:[^']|'')*'");
    private static final Pattern DECLARE = Pattern.compile(
        "(?is)\\s*DECLARE\\s+@(\\w+)\\s+int\\s+EXEC\\s+(\\w+)\\s*(.*?)\\s*,?\\s*@\\w+\\s*=\\s*@\\1\\s+OUTPUT"
        + "\\s+Select\\s+\\w+\\s*=\\s*@\\1\\s*");
    private static final Pattern EXEC = Pattern.compile("(?is)\\s*EXEC\\s+(\\w+)\\s*(.*?)\\s*");
    private static final Pattern DELETE = Pattern.compile("(?is)(\\s*delete)\\s+(?!from\\b)(\\w+\\s+where\\b.*)");
    private static final Pattern ARG = Pattern.compile("(?s)\\s*@(\\w+)\\s*=\\s*(.*?)\\s*");
    private static final Pattern MASKED = Pattern.compile("\u0000(\\d+)\u0000");

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String target = System.getProperty("casino.db.url", "jdbc:postgresql://localhost/casino");
        Connection pg = new org.postgresql.Driver().connect(target, info);
        if (pg == null) {
            throw new SQLException("Cannot connect to " + target);
        }
        return (Connection) wrap(pg, Connection.class);
    }

    /** Wraps a connection or statement so that SQL handed to it is translated first. */
    private static Object wrap(Object target, Class<?> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof String && target instanceof Statement) {
                args[0] = translate((String) args[0]);
            }
            try {
                Object result = method.invoke(target, args);
                return result instanceof Statement && method.getName().equals("createStatement")
                    ? wrap(result, Statement.class) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return Proxy.newProxyInstance(SQLServerDriver.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** Turns one T-SQL statement of the casino into PostgreSQL. */
    static String translate(String sql) throws SQLException {
        List<String> quoted = new ArrayList<>();
        Matcher q = QUOTED.matcher(sql);
        StringBuffer masked = new StringBuffer();
        while (q.find()) {
            quoted.add(q.group());
            q.appendReplacement(masked, "\u0000" + (quoted.size() - 1) + "\u0000");
        }
        q.appendTail(masked);
        String s = masked.toString();

        Matcher m;
        if ((m = DECLARE.matcher(s)).matches()) {
            s = "SELECT " + m.group(2) + "(" + arguments(m.group(3)) + ")";
        } else if ((m = EXEC.matcher(s)).matches()) {
            s = "CALL " + m.group(1) + "(" + arguments(m.group(2)) + ")";
        } else if ((m = DELETE.matcher(s)).matches()) {
            s = m.group(1) + " from " + m.group(2);
        }

        Matcher p = MASKED.matcher(s);
        StringBuffer out = new StringBuffer();
        while (p.find()) {
            p.appendReplacement(out, Matcher.quoteReplacement(quoted.get(Integer.parseInt(p.group(1)))));
        }
        p.appendTail(out);
        return out.toString();
    }

    /** "@a = v, @b = w" becomes "a => v, b => w". */
    private static String arguments(String list) throws SQLException {
        StringBuilder out = new StringBuilder();
        for (String arg : list.isEmpty() ? new String[0] : list.split(",")) {
            Matcher a = ARG.matcher(arg);
            if (!a.matches()) {
                throw new SQLException("Not a T-SQL argument: " + arg);
            }
            out.append(out.length() == 0 ? "" : ", ").append(a.group(1)).append(" => ").append(a.group(2));
        }
        return out.toString();
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
