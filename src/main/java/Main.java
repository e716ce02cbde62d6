/*
 * Reads whitespace-separated tokens from standard input and runs them as commands. Until a session
 * exists, only "login" is accepted: the next token is looked up in CurrentUserAccounts.txt under
 * the working directory, and if found an Admin session is built. That session shares the same
 * Scanner and is given both data file paths. Later tokens go to that session until logout writes a
 * "00" record with the session's name, type and credit and clears the session, so another login
 * can follow in the same input.
 */
import java.io.File;
import java.util.Scanner;

/**
 * Console start: reads commands from standard input until it ends. Each login opens an Admin
 * session for the account, and logout closes it with its end-of-session record.
 */
public class Main {

    public static void main(String[] args) {
        Scanner scanner = new Scanner(System.in);
        // Read once at start; both data files resolve against it, so changing the property before
        // main runs redirects all file access.
        String currentPath = System.getProperty("user.dir");
        Admin session = null;

        // The loop ends only when input runs out; a session still open then gets no end-of-session
        // record.
        while (scanner.hasNext()) {
            String command = scanner.next();
            if (session == null) {
                if (!command.equals("login")) {
                    System.out.println("ERROR: Please login first!");
                    continue;
                }
                System.out.print("Enter Username: ");
                // The username comes from the token stream, not a separate line, so "login sally"
                // on one line works.
                String name = scanner.next();
                User user = new User();
                user.setCurrentAccountsPath(currentPath + File.separator + "CurrentUserAccounts.txt");
                if (!user.exists(name)) {
                    System.out.println("ERROR: Username \"" + name + "\" does not exist in the system!");
                    continue;
                }
                // Passing the shared Scanner lets the session read its own arguments in order from
                // the same stream.
                session = new Admin(name, user.getType(), user.getCredit(), scanner);
                session.setCurrentAccountsPath(user.getCurrentAccountsPath());
                session.setAvaiableTicketsPath(currentPath + File.separator + "AvailableTickets.txt");
                System.out.println("Welcome " + name + " (" + user.getUserType(user.getType()) + ")");
            } else if (command.equals("create")) {
                session.create();
            } else if (command.equals("delete")) {
                session.delete();
            } else if (command.equals("sell")) {
                session.sell();
            } else if (command.equals("buy")) {
                session.buy();
            } else if (command.equals("refund")) {
                session.refund();
            } else if (command.equals("addcredit")) {
                session.addcredit();
            } else if (command.equals("logout")) {
                User.writeToSessionFile(session.getName(), User.transactionFormatGenerator("00", session.getName(),
                        session.getType(), String.valueOf(session.getCredit()), ""));
                System.out.println("Goodbye " + session.getName());
                // Back to null, so the next token must be "login" again.
                session = null;
            } else {
                System.out.println("ERROR: Unknown command \"" + command + "\"");
            }
        }
    }
}
