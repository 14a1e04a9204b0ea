/*
 * Loads the place table once per instance and answers the province list, a province's cities and a
 * place's longitude by scanning the parsed rows in file order. The constructor reads everything
 * before any query can run, and each query walks every row.
 */
package app.almanac.ganzhi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, their cities and each city's longitude (east, in degrees), read from
 * provinces.txt next to this class: one "province,city,longitude" line per city.
 */
public class ProvinceProvider {
    /**
     * One entry per non-empty line, split at commas: index 0 province, 1 city, 2 longitude text.
     */
    private final List<String[]> rows = new ArrayList<String[]>();

    public ProvinceProvider() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ProvinceProvider.class.getResourceAsStream("provinces.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Empty lines add no row; other lines are kept as split, without checking how many
                // fields they have.
                if (line.length() > 0) {
                    rows.add(line.split(","));
                }
            }
        } catch (IOException e) {
            // A read failure becomes an unchecked IllegalStateException, so construction either
            // loads every line or throws.
            throw new IllegalStateException(e);
        }
    }

    /** The provinces in file order; a new list on each call. */
    public List<String> getProvinces() {
        List<String> provinces = new ArrayList<String>();
        for (String[] row : rows) {
            // Keeps only the first occurrence, so a province spread over many lines appears once,
            // at the position of its first line.
            if (!provinces.contains(row[0])) {
                provinces.add(row[0]);
            }
        }
        return provinces;
    }

    /** The cities of the province; a new list on each call, since callers clear and refill it. */
    public List<String> getCities(String province) {
        List<String> cities = new ArrayList<String>();
        for (String[] row : rows) {
            if (row[0].equals(province)) {
                cities.add(row[1]);
            }
        }
        return cities;
    }

    /**
     * The longitude of a place given as province + city (as BzTimeInput stores it), or 120
     * (the meridian of Beijing time) for a place not listed.
     */
    public double getLongitude(String place) {
        for (String[] row : rows) {
            // Compares against province and city joined with no separator; the first row that
            // matches wins.
            if ((row[0] + row[1]).equals(place)) {
                return Double.parseDouble(row[2]);
            }
        }
        return 120;
    }
}
