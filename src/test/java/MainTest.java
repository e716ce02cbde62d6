/*
 * Runs whole sessions end to end. Before each test, user.dir points at a fresh temporary directory
 * holding an accounts file and a tickets file. Each test feeds a command script through standard
 * input to Main.main and captures what it prints. It then checks the messages and the per-user
 * transaction files. After each test, restore puts back the property and both standard streams.
 * The expected lines show the fixed-width record layout: a two-digit code, padded names, and
 * zero-padded counts, prices and credits.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs whole sessions through Main.main in a temporary working directory. */
class MainTest {

    @TempDir
    Path dir;

    private final String userDir = System.getProperty("user.dir");
    private final InputStream in = System.in;
    private final PrintStream out = System.out;

    @BeforeEach
    void writeFiles() throws IOException {
        // Must happen before run, since Main reads user.dir only once at start.
        System.setProperty("user.dir", dir.toString());
        // The last account line has no trailing newline; the create test checks that a new account
        // still lands on its own line.
        Files.writeString(dir.resolve("CurrentUserAccounts.txt"), "admin           AA 000500.00\n"
                + "bob             BS 000100.00\nbobby           FS 000020.00\nsally           SS 000012.50");
        Files.writeString(dir.resolve("AvailableTickets.txt"), "Concert bob 3 25.00\n");
    }

    @AfterEach
    void restore() {
        System.setProperty("user.dir", userDir);
        System.setIn(in);
        System.setOut(out);
    }

    /**
     * Main.main returns once the byte input is exhausted; stdout is restored before returning so
     * later assertion output prints normally.
     */
    private String run(String input) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(printed, true));
        Main.main(new String[0]);
        System.setOut(out);
        return printed.toString();
    }

    private List<String> records(String user) throws IOException {
        return Files.readAllLines(dir.resolve("transactionFile_" + user + ".txt"));
    }

    @Test
    void loginAndLogoutWriteTheEndOfSessionRecord() throws IOException {
        // "sell" is refused before login and "nobody" is unknown, so no file is made for it.
        // Sally's logout stores her 12.50 credit as 000012.50.
        String printed = run("sell login nobody login sally logout");
        assertTrue(printed.contains("ERROR: Please login first!"));
        assertTrue(printed.contains("ERROR: Username \"nobody\" does not exist"));
        assertTrue(printed.contains("Sell Standard"));
        assertFalse(Files.exists(dir.resolve("transactionFile_nobody.txt")));
        assertEquals(List.of("00 sally           SS 000012.50"), records("sally"));
    }

    @Test
    void sellRefusesTooHighPriceAndCountThenWritesRecord() throws IOException {
        // 1000.00 is refused, then 12.50 is accepted; 101 tickets are refused, then 20 are
        // accepted. The sell record comes first, before the logout record.
        String printed = run("login admin sell Gig 1000.00 12.50 101 20 logout");
        assertTrue(printed.contains("greater than 999.99"));
        assertTrue(printed.contains("Maximum tickets allowed"));
        assertEquals("03 Gig             admin           020 012.50", records("admin").get(0));
    }

    @Test
    void refundWritesBuyerSellerAndCredit() throws IOException {
        run("login admin refund bob sally 20.00 logout");
        assertEquals("05 bob             sally           000020.00", records("admin").get(0));
    }

    private String accounts() throws IOException {
        return Files.readString(dir.resolve("CurrentUserAccounts.txt"));
    }

    @Test
    void createRefusesBadEntriesThenAddsAnAccountThatLogsIn() throws IOException {
        // Each refused entry is re-prompted in turn: bob exists, a 16-character name, type "boss",
        // and credit 1000000.00. The record carries the entered 100.00, while the accounts line
        // and carl's own logout record show zero. Logging in as carl in the same run shows the new
        // line is found.
        String printed = run("login admin create bob abcdefghijklmnop carl boss sell-standard 1000000.00 100.00 logout"
                + " login carl logout");
        assertTrue(printed.contains("ERROR: Username \"bob\" exists"));
        assertTrue(printed.contains("less than 15 characters"));
        assertTrue(printed.contains("ERROR: Invalid user type"));
        assertTrue(printed.contains("Maximum allowed credit"));
        assertEquals("01 carl            SS 000100.00", records("admin").get(0));
        assertTrue(accounts().endsWith("\ncarl            SS 000000.00"));
        assertEquals(List.of("00 carl            SS 000000.00"), records("carl"));
    }

    @Test
    void deleteRefusesOwnNameThenRemovesOnlyThatLine() throws IOException {
        // Checking "bob " with its trailing space makes sure bobby, whose name starts with bob, is
        // left in place.
        String printed = run("login admin delete admin bob logout");
        assertTrue(printed.contains("cannot delete the user you are currently logged in as"));
        assertEquals("02 bob             BS 000100.00", records("admin").get(0));
        assertFalse(accounts().contains("bob "));
        assertTrue(accounts().contains("bobby           FS"));
    }

    @Test
    void addcreditRefusesOverLimitAndRecordsStoredType() throws IOException {
        // The FS in the record comes from bobby's stored line, not from anything typed.
        String printed = run("login admin addcredit bobby 1000.01 10.50 logout");
        assertTrue(printed.contains("exeeds maximum credit"));
        assertEquals("06 bobby           FS 000010.50", records("admin").get(0));
    }

    @Test
    void buyFindsCapitalisedTitleAndRefusesShortStockDeclineAndUnknownEvent() throws IOException {
        // Five exceed the three in stock, N declines, and "Con" matches no event. Only the final Y
        // purchase and logout are recorded, so there are two lines.
        String printed = run("login admin buy Concert 5 bob buy Concert 2 bob N buy Con 1 bob"
                + " buy Concert 2 bob Y logout");
        assertTrue(printed.contains("does not have enough tickets left"));
        assertTrue(printed.contains("Event does not exist"));
        List<String> records = records("admin");
        assertEquals(2, records.size());
        assertEquals("04 Concert         bob             002 025.00", records.get(0));
    }
}
