/*
 * Holds a list of entries, each wrapping an hs6 string and a Data2 whose import and export values
 * arrive as lists of small maps. Data2 merges each list into one map on the first call to either
 * map getter and caches the result.
 */
package com.fennovia.android.bean;

import com.google.gson.annotations.SerializedName;

import dream.base.http.base2.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class BuyCircledDataUpdateBean extends HttpResult {
    private List<Data1> datas;

    public List<Data1> getDatas() {
        return datas;
    }

    public class Data1 {
        private Qql qql;

        public Qql getQql() {
            return qql;
        }
    }

    public class Qql {
        private String hs6;
        private Data2 data;

        public String getHs6() {
            return hs6;
        }

        public Data2 getData() {
            return data;
        }
    }

    public class Data2 {
        /**
         * Gson maps the JSON key import here, since import is a Java keyword and cannot be a field
         * name.
         */
        @SerializedName("import")
        private List<Map<String, Integer>> importMap;
        @SerializedName("export")
        private List<Map<String, Integer>> exportMap;

        private Map<String, Integer> importMap1;
        private Map<String, Integer> exportMap1;

        /**
         * Set on the first init call, so the merge runs once per object and later getters return
         * the cached maps.
         */
        private boolean init;

        private void init() {
            if (!init) {
                init = true;
                importMap1 = new HashMap<>();
                putData(importMap1, importMap);
                exportMap1 = new HashMap<>();
                putData(exportMap1, exportMap);
            }
        }

        /**
         * Copies the list's maps in order, so for a key found twice the later value wins:
         * [{a:1},{a:2}] yields {a:2}. A null list leaves the map empty.
         */
        private void putData(Map<String, Integer> map, List<Map<String, Integer>> list) {
            if (list != null) {
                for (Map<String, Integer> map1 : list) {
                    map.putAll(map1);
                }
            }
        }

        /**
         * Never returns null, even when the response had no import key, because init always
         * creates the map.
         */
        public Map<String, Integer> getImportMap() {
            init();
            return importMap1;
        }

        public Map<String, Integer> getExportMap() {
            init();
            return exportMap1;
        }
    }
}
