/*
 * Stand-in: the database behind the remote server, the local store and the workflow service, replaced by an H2
 * database. Its JDBC URL comes from the system property start.jdbc.url; the schema start-schema.sql is created on
 * connect. Rows map to bean properties through StyleConvertor.
 */
package com.bririren.persistence;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.apache.commons.beanutils.PropertyUtils;

public final class StandInDatabase {

    private static final String URL_PROPERTY = "start.jdbc.url";
    private static final String DEFAULT_URL = "jdbc:h2:./start-db;AUTO_SERVER=TRUE";
    private static final String REC_KEY = "REC_KEY";
    private static Connection connection;

    private StandInDatabase() {
    }

    public static synchronized Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            connection = DriverManager.getConnection(System.getProperty(URL_PROPERTY, DEFAULT_URL));
            try (InputStream in = StandInDatabase.class.getResourceAsStream("/start-schema.sql"); Statement statement = connection.createStatement()) {
                for (String ddl : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                    if (!ddl.isBlank()) {
                        statement.execute(ddl);
                    }
                }
            } catch (IOException e) {
                throw new SQLException("schema not readable", e);
            }
        }
        return connection;
    }

    public static synchronized List<Object> query(Class<?> beanClass, String sql, Object[] parameters) throws SQLException {
        try (PreparedStatement statement = prepare(sql, parameters); ResultSet resultSet = statement.executeQuery()) {
            ResultSetMetaData metaData = resultSet.getMetaData();
            List<Object> beans = new ArrayList<>();
            while (resultSet.next()) {
                Object bean = beanClass.getDeclaredConstructor().newInstance();
                for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(bean)) {
                    String column = StyleConvertor.toDatabaseStyle(descriptor.getName());
                    for (int i = 1; i <= metaData.getColumnCount(); i++) {
                        if (descriptor.getWriteMethod() != null && column.equalsIgnoreCase(metaData.getColumnLabel(i))) {
                            PropertyUtils.setProperty(bean, descriptor.getName(), toBean(resultSet.getObject(i), descriptor.getPropertyType()));
                        }
                    }
                }
                beans.add(bean);
            }
            return beans;
        } catch (ReflectiveOperationException e) {
            throw new SQLException("bean not filled: " + beanClass.getName(), e);
        }
    }

    public static synchronized RowSet queryRowSet(String sql, Object[] parameters) throws SQLException {
        try (PreparedStatement statement = prepare(sql, parameters); ResultSet resultSet = statement.executeQuery()) {
            CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
            rowSet.populate(resultSet);
            return rowSet;
        }
    }

    public static synchronized int update(String sql, Object[] parameters) throws SQLException {
        try (PreparedStatement statement = prepare(sql, parameters)) {
            return statement.executeUpdate();
        }
    }

    /**
     * Updates the bean's row by REC_KEY in the table named after its class, or inserts it when no row has that key.
     */
    public static synchronized void merge(Object bean) throws SQLException {
        String table = StyleConvertor.toDatabaseStyle(bean.getClass().getSimpleName());
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        Object recKey = null;
        try {
            for (Map.Entry<String, Object> entry : PropertyUtils.describe(bean).entrySet()) {
                if (!"class".equals(entry.getKey())) {
                    columns.add(StyleConvertor.toDatabaseStyle(entry.getKey()));
                    values.add(entry.getValue());
                    recKey = REC_KEY.equals(columns.get(columns.size() - 1)) ? entry.getValue() : recKey;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new SQLException("bean not readable: " + bean, e);
        }
        values.add(recKey);
        if (update("UPDATE " + table + " SET " + String.join(" = ?, ", columns) + " = ? WHERE REC_KEY = ?", values.toArray()) == 0) {
            values.remove(values.size() - 1);
            update("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES (" + "?, ".repeat(columns.size() - 1) + "?)", values.toArray());
        }
    }

    private static PreparedStatement prepare(String sql, Object[] parameters) throws SQLException {
        PreparedStatement statement = getConnection().prepareStatement(sql);
        for (int i = 0; parameters != null && i < parameters.length; i++) {
            Object value = parameters[i];
            if (value instanceof Character || value instanceof BigInteger) {
                value = value instanceof Character ? value.toString() : new BigDecimal((BigInteger) value);
            } else if (value != null && value.getClass() == Date.class) {
                value = new Timestamp(((Date) value).getTime());
            }
            statement.setObject(i + 1, value);
        }
        return statement;
    }

    private static Object toBean(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        } else if (type == Character.class) {
            return value.toString().isEmpty() ? null : value.toString().charAt(0);
        } else if (type == BigInteger.class) {
            return new BigDecimal(value.toString()).toBigInteger();
        }
        return value.toString();
    }
}
