/*
 * Holds the loaded place tree in the shared static cities list and answers id lookups, name
 * lookups and prefix searches over it. Each top-level Place may have subPlaces, and those may have
 * subPlaces of their own, so every walk goes down at most three levels. reload() runs
 * AddressLoader's code and data loaders under the lock and reports whether cities ends up
 * non-empty, while clearCities() empties the list only when no reload is counted. searchCities()
 * normalises the keyword and decides whether to compare tele or name. It then gathers matches
 * through collectMatches() and returns them sorted in a PlaceResult.
 */
package com.uu.engine.address;

import com.uu.engine.place.Place;
import com.uu.engine.place.PlaceResult;
import com.uu.engine.file.util.Delimiters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 城市数据类
 *
 */
public final class CityData {
    /**
     * 城市数据
     */
    public static ArrayList cities = new ArrayList();
    /**
     * reload() holds the lock while it runs. refCount is nonzero while a reload runs, and clearCities()
     * leaves the list alone during that time.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * 次数
     */
    private static int refCount = 0;

    /**
     * 清除
     */
    public static void clearCities() {
        try {
            // tryLock() returns at once when another thread holds the lock, so the clear is
            // skipped rather than waited for. A call made from inside a reload on the same thread
            // still gets the reentrant lock, and the refCount check then keeps the list.
            if (lock.tryLock()) {
                try {
                    if (refCount == 0) {
                        cities.clear();
                    }
                } finally {
                    lock.unlock();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新加载
     */
    public static boolean reload() {
        // Blocks until no other thread holds the lock; address codes are loaded before address
        // data.
        lock.lock();
        refCount++;
        boolean success = false;
        try {
            AddressLoader.loadAddressCode();
            AddressLoader.loadAddressData();
            // Success means the list holds at least one place afterward; any Throwable from either
            // loader is printed and yields false.
            success = cities.size() > 0;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        refCount--;
        lock.unlock();
        return success;
    }

    /**
     * 查找
     */
    public static Place findCityByCode(int code) {
        // Searches depth first through up to three levels in list order, checking each parent
        // before its children, and returns the first Place whose id equals code.
        try {
            // A code of 0 always gives null, even when some place has id 0.
            if (code != 0 && cities != null) {
                Iterator itor = cities.iterator();
                while (itor.hasNext()) {
                    Place loop1 = (Place) itor.next();
                    if (loop1.id == code) {
                        return loop1;
                    } else {
                        if (loop1.subPlaces != null && loop1.subPlaces.length > 0) {
                            for (int j = 0; j < loop1.subPlaces.length; j++) {
                                Place loop2 = loop1.subPlaces[j];
                                if (loop2.id == code) {
                                    return loop2;
                                } else {
                                    if (loop2.subPlaces != null && loop2.subPlaces.length > 0) {
                                        for (int k = 0; k < loop2.subPlaces.length; k++) {
                                            Place loop3 = loop2.subPlaces[k];
                                            if (loop3.id == code) {
                                                return loop3;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查找
     */
    public static Place findCityByCodeDeep(int code) {
        // Runs the same three-level id search as findCityByCode() but without the zero guard, so
        // code 0 can match; a null or empty list gives null.
        Place city1 = null;
        try {
            if (cities == null || cities.size() == 0) {
                return null;
            }
            Iterator itor = cities.iterator();
            while (itor.hasNext()) {
                Place loop1 = (Place) itor.next();
                if (loop1.id == code) {
                    return loop1;
                } else {
                    // city1 is reset for each top-level place, so the break checks below end the
                    // walk only on a real match.
                    city1 = null;
                    if (loop1.subPlaces == null) {
                        continue;
                    }
                    int j = loop1.subPlaces.length;
                    for (int k = 0; k < j; k++) {
                        Place loop2 = loop1.subPlaces[k];
                        if (loop2.id == code) {
                            city1 = loop2;
                            break;
                        } else if (loop2.subPlaces == null) {
                            continue;
                        }
                        Place[] city2S = loop2.subPlaces;
                        int l = city2S.length;
                        for (int m = 0; m < l; m++) {
                            Place city2 = city2S[m];
                            if (city2.id == code) {
                                city1 = city2;
                                break;
                            }
                        }
                        // A third-level match first leaves only the innermost loop; this check and
                        // the one after it carry that break out through the second and first
                        // levels.
                        if (city1 != null) {
                            break;
                        }
                    }
                    if (city1 != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return city1;
        }
        return city1;
    }

    /**
     * 查找
     */
    public static Place findCityByName(String name) {
        // Uses the same three-level order as the id search but needs an exact, case-sensitive name
        // match; a null or empty name returns null.
        Place city1 = null;
        try {
            if (cities == null || cities.size() == 0 || name == null || "".equals(name)) {
                return null;
            }
            Iterator itor = cities.iterator();
            while (itor.hasNext()) {
                Place loop1 = (Place) itor.next();
                // A place whose name is null makes equals throw here; the catch then returns null,
                // because city1 is only set just before a break.
                if (loop1.name.equals(name)) {
                    return loop1;
                } else {
                    city1 = null;
                    if (loop1.subPlaces == null) {
                        continue;
                    }
                    int j = loop1.subPlaces.length;
                    for (int k = 0; k < j; k++) {
                        Place loop2 = loop1.subPlaces[k];
                        if (loop2.name.equals(name)) {
                            city1 = loop2;
                            break;
                        } else if (loop2.subPlaces == null) {
                            continue;
                        }
                        Place[] city2S = loop2.subPlaces;
                        int l = city2S.length;
                        for (int m = 0; m < l; m++) {
                            Place city2 = city2S[m];
                            if (city2.name.equals(name)) {
                                city1 = city2;
                                break;
                            }
                        }
                        if (city1 != null) {
                            break;
                        }
                    }
                    if (city1 != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return city1;
        }
        return city1;
    }

    /**
     * 搜索,查找
     */
    public static PlaceResult searchCities(String keyword, int type) {
        // type chooses which places qualify inside collectMatches(), while the keyword decides
        // what text is compared.
        PlaceResult result = new PlaceResult();
        int typeFlag = -1;
        try {
            boolean hasEn = false;
            boolean hasCn = false;
            for (int i = 0; i < keyword.length(); i++) {
                char ch = keyword.charAt(i);
                if (isLetter(ch)) {
                    hasEn = true;
                } else if (ch >= '\u0391' && ch <= '\uffe5') {
                    hasCn = true;
                }
            }
            if (hasEn && hasCn) {
                return result;
            }
            // The first character of the trimmed keyword picks the mode: a letter gives 0, which
            // compares against tele, and a character in the wide range gives 1, which compares
            // against name. Anything else, such as a digit, leaves -1, and collectMatches() then
            // returns nothing. A blank keyword makes charAt(0) throw, and the catch returns the
            // empty result.
            String k = keyword.trim();
            if (k != null) {
                char ch = k.charAt(0);
                if (isLetter(ch)) {
                    typeFlag = 0;
                } else if (ch >= '\u0391' && ch <= '\uffe5') {
                    typeFlag = 1;
                }
            }
            if (typeFlag == 0) {
                k = Delimiters.empty;
                // Letter mode scans the untrimmed keyword, drops separators and adds 32 to each
                // character in the upper range; in ASCII that turns 'B' (66) into 'b' (98).
                for (int i = 0; i < keyword.length(); i++) {
                    char ch = keyword.charAt(i);
                    if (!isSeparator(ch)) {
                        if (ch >= Delimiters.upperStart && ch <= Delimiters.upperEnd) {
                            ch += 32;
                        }
                        k += ch;
                    }
                }
            } else if (typeFlag == 1) {
                // Name mode only removes separators and leaves case unchanged.
                k = stripSeparators(keyword);
            } else {
                k = keyword;
            }
            List list = collectMatches(k, (byte) typeFlag, type);
            // Uses Place's natural ordering; because the sort is stable, ties keep the order in
            // which collectMatches() gathered them.
            Collections.sort(list);
            Place[] city2S = new Place[list.size()];
            list.toArray(city2S);
            result.setPlaces(city2S);
            result.setCount(list.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 收集查询城市
     */
    private static List collectMatches(String name, byte type, int type2) {
        // Walks every top-level place and its descendants, adds the matches that pass the filter
        // chosen by type2, and records each match's ancestry in postCode.
        List list = new ArrayList();
        if (type == -1) {
            return list;
        }
        try {
            if (cities == null || cities.size() == 0) {
                return list;
            }
            int size = cities.size();
            for (int i = 0; i < size; i++) {
                Place loop1 = ((Place) cities.get(i)).copy();
                if (matchesCity(type, name, loop1)) {
                    // At the top level, type2 0 and 5 accept any match, 2 also needs checked and a
                    // non-empty category, and 1 also needs expanded and a non-empty extra. Any
                    // other type2 adds no top-level place, and accepted entries get a null
                    // postCode.
                    if (type2 == 0) {
                        loop1.postCode = null;
                        list.add(loop1);
                    } else if (type2 == 2) {
                        if (loop1.checked && loop1.category != null && !"".equals(loop1.category)) {
                            loop1.postCode = null;
                            list.add(loop1);
                        }
                    } else if (type2 == 1) {
                        if (loop1.expanded && loop1.extra != null && !"".equals(loop1.extra)) {
                            loop1.postCode = null;
                            list.add(loop1);
                        }
                    } else if (type2 == 5) {
                        loop1.postCode = null;
                        list.add(loop1);
                    }
                }
                // A top-level place of type 2 adds its direct children only for extended type2
                // values. Those children are added as they are, without copy() or flag filters,
                // and their postCode is left as it was.
                if (loop1.type == 2) {
                    if (!isExtendedType(type2)) {
                        continue;
                    }
                    if (loop1.subPlaces == null) {
                        continue;
                    }
                    for (int m = 0; m < loop1.subPlaces.length; m++) {
                        Place loop2 = loop1.subPlaces[m];
                        if (matchesCity(type, name, loop2)) {
                            list.add(loop2);
                        }
                    }
                } else {
                    // For other top-level places, second-level matches pass the same flag filters
                    // for 0, 1 and 2, while any other type2 accepts them all; postCode is set to
                    // the top-level name.
                    String cityName = loop1.name;
                    Place[] city2S = loop1.subPlaces;
                    if (city2S == null || city2S.length <= 0) {
                        continue;
                    }
                    for (int j = 0; j < city2S.length; j++) {
                        Place loop2 = city2S[j].copy();
                        if (matchesCity(type, name, loop2)) {
                            if (type2 == 0) {
                                loop2.postCode = cityName;
                                list.add(loop2);
                            } else if (type2 == 2) {
                                if (loop2.checked && loop2.category != null && !"".equals(loop2.category)) {
                                    loop2.postCode = cityName;
                                    list.add(loop2);
                                }
                            } else if (type2 == 1) {
                                if (loop2.expanded && loop2.extra != null && !"".equals(loop2.extra)) {
                                    loop2.postCode = cityName;
                                    list.add(loop2);
                                }
                            } else {
                                loop2.postCode = cityName;
                                list.add(loop2);
                            }
                        }

                        // Third-level places are searched only for extended type2 values, with no
                        // flag filter, whether or not their parent matched.
                        if (!isExtendedType(type2) || loop2.subPlaces == null) {
                            continue;
                        }
                        for (int k = 0; k < loop2.subPlaces.length; k++) {
                            Place city3 = loop2.subPlaces[k].copy();
                            if (matchesCity(type, name, city3)) {
                                // For example, top-level "A" and a grandchild whose postCode is
                                // "p" give "A-p".
                                city3.postCode = cityName + "-" + city3.postCode;
                                list.add(city3);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询
     */
    private static boolean matchesCity(byte type, String name, Place city1) {
        // Prefix test: mode 0 compares the folded keyword with the start of tele, and mode 1
        // compares it with the start of name. Any other mode never matches.
        boolean success = false;
        if (type == 0) {
            success = city1.tele.startsWith(name);
        } else if (type == 1) {
            success = city1.name.startsWith(name);
        }
        return success;
    }

    /**
     * 是否分割字符
     */
    private static boolean isSeparator(char ch) {
        return ch == Delimiters.separator;
    }

    /**
     * 是否是字母
     */
    private static boolean isLetter(char ch) {
        return ch >= Delimiters.lowerStart && ch <= Delimiters.lowerEnd
                || ch >= Delimiters.upperStart && ch <= Delimiters.upperEnd;
    }

    /**
     * 是否扩展类型
     */
    private static boolean isExtendedType(int type) {
        // Any type2 other than 0, 1 and 2, such as 5, counts as extended and lets collectMatches()
        // go down to deeper levels.
        return type != 0 && type != 2
                && type != 1;
    }

    /**
     * 去除分割字符
     */
    private static String stripSeparators(String name) {
        // Keeps every character except Delimiters.separator, in their original order.
        String copy = Delimiters.empty;
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!isSeparator(ch)) {
                copy += ch;
            }
        }
        return copy;
    }
}
