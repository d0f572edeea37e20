/*
 * Opens one JDBC connection using the driver, url, user and password in db.properties on the
 * classpath, and runs parameterised queries on it. CPFL, Module, Bar and Right each take a
 * DataConn and read the ResultSet that query returns. close() ends that connection for every class
 * using it.
 */
package com.ijipin.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

// 数据库连接，连接参数取自类路径上的db.properties
public class DataConn {
    private Connection con;

    public DataConn() throws Exception {
        Properties p = new Properties();
        // getResourceAsStream gives null when the file is not on the classpath, and load then
        // throws a NullPointerException before any connection is tried.
        p.load(DataConn.class.getResourceAsStream("/db.properties"));
        Class.forName(p.getProperty("driver"));
        con = DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("password"));
    }

    // 执行查询，args依次作为SQL的参数
    public ResultSet query(String sql, Object... args) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        // JDBC numbers placeholders from 1, hence i + 1; the SQL must hold exactly one ? per arg,
        // and none when no args are given.
        for (int i = 0; i < args.length; i++)
            ps.setObject(i + 1, args[i]);
        return ps.executeQuery();
    }

    public void close() throws SQLException {
        con.close();
    }
}
