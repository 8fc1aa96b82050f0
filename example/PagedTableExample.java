import net.obnevik.stationapi.api.util.collection.PagedTable;

/** Stores a few names under ids, one on a later page, then reads, replaces and removes them. */
public class PagedTableExample {
    public static void main(String[] args) {
        PagedTable<String> table = new PagedTable<>();
        table.set(3, "three");
        table.set(42, "forty-two");
        table.set(5000, "five thousand");
        table.set(7, "seven");

        String replaced = table.set(42, "answer");
        System.out.println("set(42) replaced: " + replaced);
        System.out.println("get(5000): " + table.get(5000));
        System.out.println("remove(7): " + table.remove(7));

        // Entries come in ascending id order, across pages.
        table.forEach((id, value) -> System.out.println(id + " -> " + value));
        System.out.println("values: " + table.values());
        System.out.println("size: " + table.size());
    }
}
