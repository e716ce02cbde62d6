/*
 * Loads one account from a space-separated accounts file, appends and removes lines in such files,
 * maps account-type codes to and from labels, and builds fixed-width transaction records that are
 * appended to a per-user session file. exists fills the username, type and credit fields from the
 * file set through setCurrentAccountsPath, so that path must be set before exists is called.
 * transactionFormatGenerator picks one of three formatters by a two-digit code. Each formatter
 * pads names with spaces to 15 characters and numbers with leading zeros, and returns an error
 * message in place of the record when a name is too long. I/O failures are reported by printing
 * rather than thrown.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class User {

	/**
	 * These three fields are filled by exists from the matching account line, and stay null until
	 * exists finds a match or a setter is called.
	 */
	protected String username;
	protected String type;
	protected Double credit;
	/**
	 * This is the file exists reads: each line holds a name, a type code and a credit, separated
	 * by one or more spaces.
	 */
	private String currentAccountsPath;
	private String avaiableTicketsPath;

	/**
	 * Every line is scanned without stopping at the first match, so when a name appears more than
	 * once the fields end with the values from the last such line. The first field must match
	 * exactly, including case. If the file cannot be opened, the message is printed and false is
	 * returned with the fields unchanged.
	 */
	public boolean exists(String nInput) {
		boolean exist = false;
		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader(currentAccountsPath));
			String sCurrentLine;
			while ((sCurrentLine = br.readLine()) != null) {
				String delims = "[ ]+";
				// Runs of spaces count as one separator, so "bob   FS 100.0" gives the tokens bob,
				// FS and 100.0.
				String[] tokens = sCurrentLine.split(delims);
				if (tokens[0].equals(nInput)) {
					exist = true;
					username = tokens[0];
					type = tokens[1];
					credit = Double.parseDouble(tokens[2]);
				}
			}
		} catch (IOException e) {
			System.out.println("ERROR: Current User Account File does not exist!");
			e.printStackTrace();
		} finally {
			try {
				// br is still null when opening the reader failed, so closing is skipped in that
				// case.
				if (br != null)
					br.close();
			} catch (IOException e) {
				System.out.println("ERROR: Unable to close Current User Account File!");
				e.printStackTrace();
			}
		}
		return exist;
	}

	/**
	 * The path is opened in append mode, which creates it if absent. A line break is written
	 * before the record rather than after it, so the record starts on its own line even when the
	 * file has no trailing newline. The error messages name the account file whatever path is
	 * passed.
	 */
	public void addRecordToFile(String path, String record) {
		BufferedWriter bw = null;

		try {
			bw = new BufferedWriter(new FileWriter(path, true));
			bw.newLine();
			bw.write(record);
			bw.flush();
		} catch (IOException e) {
			System.out.println("ERROR: Current User Account File does not exist!");
			e.printStackTrace();
		} finally {
			try {
				if (bw != null)
					bw.close();
			} catch (IOException e) {
				System.out.println("ERROR: Unable to close Current User Account File!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * The file is rewritten through a temporary copy. Every matching line is removed, not just the
	 * first. Matching needs a space after the identifier, so removing "bob" keeps a line that
	 * starts "bobby ".
	 */
	public static void removeRecordFromFile(String file, String indentifier) {

		try {

			File inFile = new File(file);

			// The method returns early when the path is missing or names a directory, and nothing
			// changes.
			if (!inFile.isFile()) {
				System.out.println("ERROR: Parameter is not an existing file");
				return;
			}

			// Construct the new file that will later be renamed to the original
			// filename.
			File tempFile = new File(inFile.getAbsolutePath() + ".tmp");

			BufferedReader br = new BufferedReader(new FileReader(file));
			PrintWriter pw = new PrintWriter(new FileWriter(tempFile));

			String line = null;

			// Read from the original file and write to the new
			// unless content matches data to be removed.
			while ((line = br.readLine()) != null) {

				// The line whose first field is the identifier, ignoring case, is dropped. Blank
				// lines are dropped too, which clears the leading blank line that addRecordToFile
				// leaves.
				if (!line.toLowerCase().trim().startsWith(indentifier.toLowerCase() + " ") && !line.isEmpty()
						&& !line.trim().equals("") && !line.trim().equals("\n")) {

					pw.println(line);
					pw.flush();
				}
			}
			// Both streams are closed before the delete and rename below, since some platforms
			// refuse to delete or replace a file that is still open.
			pw.close();
			br.close();

			// Delete the original file
			if (!inFile.delete()) {
				// Returning here leaves the .tmp copy beside the unchanged original.
				System.out.println("ERROR: Could not delete old file");
				return;
			}

			// Rename the new file to the filename the original file had.
			if (!tempFile.renameTo(inFile))
				System.out.println("ERROR: Could not rename file");

		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			System.out.println("ERROR: File to remove record from does not exist!");
		} catch (IOException ex) {
			ex.printStackTrace();
			System.out.println("ERROR: I/O error!");
		}
	}

	/**
	 * The lookup of the two-letter code is case-sensitive. Anything else, including lowercase
	 * codes such as "aa", gives "Not Availble".
	 */
	public String getUserType(String atype) {
		String accountType = "";
		if (atype.equals("AA")) {
			accountType = "Admin";
		} else if (atype.equals("FS")) {
			accountType = "Full Standard";
		} else if (atype.equals("BS")) {
			accountType = "Buy Standard";
		} else if (atype.equals("SS")) {
			accountType = "Sell Standard";
		} else {
			accountType = "Not Availble";
		}
		return accountType;
	}

	/**
	 * This is the reverse of getUserType, but it takes case-insensitive, hyphenated names. So
	 * "ADMIN" gives "AA", while the label "Full Standard" from getUserType gives "Not Availble".
	 */
	public String getUserTypeCode(String atype) {
		String accountType = "";
		if (atype.equalsIgnoreCase("admin")) {
			accountType = "AA";
		} else if (atype.equalsIgnoreCase("full-standard")) {
			accountType = "FS";
		} else if (atype.equalsIgnoreCase("buy-standard")) {
			accountType = "BS";
		} else if (atype.equalsIgnoreCase("sell-standard")) {
			accountType = "SS";
		} else {
			accountType = "Not Availble";
		}
		return accountType;
	}

	/**
	 * Each call opens the file in append mode, creating it if needed, and writes the record
	 * followed by the platform line separator. try-with-resources then closes the file, which also
	 * flushes the buffer. A failure only prints a stack trace.
	 */
	public static void writeToSessionFile(String user, String record) {

		String currentP = System.getProperty("user.dir");

		// Each user gets a separate session file in the working directory, appended to across
		// calls.
		String sessionFile = currentP + File.separator + "transactionFile_" + user + ".txt";

		try (PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(sessionFile, true)))) {
			out.println(record);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes 00, 01, 02 and 06 use the first three arguments as name, type and credit. Codes 03 and
	 * 04 use all four. Code 05 uses three, as buyer, seller and credit. argument4 is read only for
	 * 03 and 04, and any other code returns an empty string.
	 */
	public static String transactionFormatGenerator(String identifier, String arguement1, String arguement2,
			String arguement3, String argument4) {

		String record = "";
		if (identifier.equals("00")) {
			record = displayTransactionTypeOne(identifier, arguement1, arguement2, arguement3);
		} else if (identifier.equals("01")) {
			record = displayTransactionTypeOne(identifier, arguement1, arguement2, arguement3);
		} else if (identifier.equals("02")) {
			record = displayTransactionTypeOne(identifier, arguement1, arguement2, arguement3);
		} else if (identifier.equals("03")) {
			record = displayTransactionTypeTwo(identifier, arguement1, arguement2, arguement3, argument4);
		} else if (identifier.equals("04")) {
			record = displayTransactionTypeTwo(identifier, arguement1, arguement2, arguement3, argument4);
		} else if (identifier.equals("05")) {
			record = displayTransactionTypeThree(identifier, arguement1, arguement2, arguement3);
		} else if (identifier.equals("06")) {
			record = displayTransactionTypeOne(identifier, arguement1, arguement2, arguement3);
		}
		return record;
	}

	// identifier (00,01,02,06) Username, user-type, available-credit
	static String displayTransactionTypeOne(String identifier, String username, String usertype,
			String availablecredit) {
		// Credit is left-padded with zeros to 9 characters. For example, "100" gets ".0" and
		// becomes "0000100.0". A value with one digit after the dot, such as "12.5", gets an extra
		// "0" and becomes "000012.50"; "100.00" keeps its form and becomes "000100.00".
		String appendtoend = "";
		if (availablecredit.matches(".*\\.[0-9]")) {
			appendtoend = "0";
		} else if (availablecredit.contains(".") && availablecredit.length() >= 3) {
			appendtoend = "";
		} else if (availablecredit.contains(".") && availablecredit.length() == 2) {
			appendtoend = "";
		} else {
			appendtoend = ".0";
		}

		// When the padded length already exceeds 9, no zeros are added and the value is kept
		// whole, so the field grows past 9 characters.
		int checkZeroLength = availablecredit.length() + appendtoend.length();
		String sumofzeros = "";

		if (checkZeroLength <= 9) {
			int numberofZeros = 9 - checkZeroLength;

			for (int i = 0; i < numberofZeros; i++) {
				sumofzeros = "0" + sumofzeros;
			}
		}
		String zerototal = sumofzeros + availablecredit + appendtoend;
		int checkUsernameLength = username.length();
		String spacetotal = "";
		String sumofspaces = "";
		String result = "";
		// A name of up to 15 characters gets trailing spaces to exactly 15. For example, "00",
		// "bob", "FS", "100" gives "00 bob" followed by 12 spaces and then " FS 0000100.0". A
		// longer name returns the error text instead of a record.
		if (checkUsernameLength <= 15) {
			int numberofSpaces = 15 - checkUsernameLength;

			for (int i = 0; i < numberofSpaces; i++) {
				sumofspaces = " " + sumofspaces;
			}
			spacetotal = username + sumofspaces;
			// usertype is inserted as given, without padding; with a two-character type the record
			// is 31 characters long.
			result = identifier + " " + spacetotal + " " + usertype + " " + zerototal;
		} else {
			String error = "Error: Username has " + checkUsernameLength + " characters, 15 characters is the limit";
			return error;
		}

		return result;

	}

	// identifier (03,04) Event name, Seller username, Number of Tickets, Price
	// Per Ticket
	static String displayTransactionTypeTwo(String identifier, String eventname, String sellername,
			String number_tickets_sale, String price_per_ticket) {
		// The event name and the seller are each padded with trailing spaces to 15 characters. The
		// first one found over 15 returns an error message, and no record is built.
		int checkEventnameLength = eventname.length();
		String eventformat = "";
		String eventsumofspaces = "";
		String result = "";
		if (checkEventnameLength <= 15) {
			int numberofSpaces = 15 - checkEventnameLength;

			for (int i = 0; i < numberofSpaces; i++) {
				eventsumofspaces = " " + eventsumofspaces;
			}
			eventformat = eventname + eventsumofspaces;

			int checkSellernameLength = sellername.length();
			String sellerformat = "";
			String sellersumofspaces = "";
			if (checkSellernameLength <= 15) {
				int numberofSpaces1 = 15 - checkSellernameLength;

				for (int i = 0; i < numberofSpaces1; i++) {
					sellersumofspaces = " " + sellersumofspaces;
				}
				sellerformat = sellername + sellersumofspaces;

				int checkZeroLength = number_tickets_sale.length();
				String sumofzeros = "";

				// The ticket count is zero-padded to 3 digits, so "5" becomes "005"; a count
				// longer than 3 is kept as it is.
				if (checkZeroLength <= 3) {
					int numberofZeros = 3 - checkZeroLength;

					for (int i = 0; i < numberofZeros; i++) {
						sumofzeros = "0" + sumofzeros;
					}
				}
				String number_ticketformat = sumofzeros + number_tickets_sale;

				// A price containing a dot is kept as it is, a whole number of two or more digits
				// gets ".00", and a single digit gets ".0". Zeros then pad it to 6, so "25"
				// becomes "025.00", "5" becomes "0005.0" and "12.5" becomes "0012.5".
				String appendend = "";
				if (price_per_ticket.contains(".") && price_per_ticket.length() >= 3) {
					appendend = "";
				} else if (price_per_ticket.contains(".") && price_per_ticket.length() == 2) {
					appendend = "";
				} else if (price_per_ticket.length() >= 2) {
					appendend = ".00";
				} else {
					appendend = ".0";
				}

				int checkLength = price_per_ticket.length() + appendend.length();
				String sumzeros = "";

				if (checkLength <= 6) {
					int numberofZeros = 6 - checkLength;

					for (int i = 0; i < numberofZeros; i++) {

						sumzeros = "0" + sumzeros;
					}
				}
				String price_per_ticketformat = sumzeros + price_per_ticket + appendend;
				// Fields are joined by single spaces in this order: code, event, seller, count and
				// price.
				result = identifier + " " + eventformat + " " + sellerformat + " " + number_ticketformat + " "
						+ price_per_ticketformat;
			} else {
				String error = "Error: Username has " + checkSellernameLength
						+ " characters, 15 characters is the limit";
				return error;
			}
		} else {
			String error = "Error: Username has " + checkEventnameLength
					+ " characters, 15 characters is the limit";
			return error;
		}
		return result;

	}

	// identifer(05) Buyer username, Seller username, Amount of credits
	static String displayTransactionTypeThree(String identifier, String buyername, String sellername,
			String creditamount) {
		// The buyer and seller names follow the same 15-character padding and error rule as the
		// other formatters.
		int checkUsernameLength = buyername.length();
		String buyerformat = "";
		String buyersumofspaces = "";
		String result = "";
		if (checkUsernameLength <= 15) {
			int numberofSpaces = 15 - checkUsernameLength;

			for (int i = 0; i < numberofSpaces; i++) {
				buyersumofspaces = " " + buyersumofspaces;
			}
			buyerformat = buyername + buyersumofspaces;
			int checkSellernameLength = sellername.length();
			String sellerformat = "";
			String sellersumofspaces = "";
			if (checkSellernameLength <= 15) {
				int sellernumberofSpaces = 15 - checkSellernameLength;
				for (int i = 0; i < sellernumberofSpaces; i++) {
					sellersumofspaces = " " + sellersumofspaces;
				}
				sellerformat = sellername + sellersumofspaces;

				String appendtoend = "";
				// This uses the same suffix rule as the ticket price in displayTransactionTypeTwo,
				// but zeros pad to 9. So "150" becomes "000150.00" and "7" becomes "0000007.0".
				if (creditamount.contains(".") && creditamount.length() >= 3) {
					appendtoend = "";
				} else if (creditamount.contains(".") && creditamount.length() == 2) {
					appendtoend = "";
				} else if (creditamount.length() >= 2) {
					appendtoend = ".00";
				} else {
					appendtoend = ".0";
				}
				int checkZeroLength = creditamount.length() + appendtoend.length();
				String sumofzeros = "";

				if (checkZeroLength <= 9) {
					int numberofZeros = 9 - checkZeroLength;

					for (int i = 0; i < numberofZeros; i++) {
						sumofzeros = "0" + sumofzeros;
					}
				}
				String creditamountformat = sumofzeros + creditamount + appendtoend;
				result = identifier + " " + buyerformat + " " + sellerformat + " " + creditamountformat;
			} else {
				String error = "Error: Username has " + checkSellernameLength
						+ " characters, 15 characters is the limit";
				return error;
			}
		} else {
			String error = "Error: Username has " + checkUsernameLength
					+ " characters, 15 characters is the limit";
			return error;
		}
		return result;

	}

	public String getCurrentAccountsPath() {
		return currentAccountsPath;
	}

	/**
	 * Set this before calling exists, since exists opens this path.
	 */
	public void setCurrentAccountsPath(String currentAccountsPath) {
		this.currentAccountsPath = currentAccountsPath;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Double getCredit() {
		return credit;
	}

	/**
	 * The primitive argument is boxed into the Double field, so after this call getCredit never
	 * returns null.
	 */
	public void setCredit(double credit) {
		this.credit = credit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAvaiableTicketsPath() {
		return avaiableTicketsPath;
	}

	public void setAvaiableTicketsPath(String avaiableTicketsPath) {
		this.avaiableTicketsPath = avaiableTicketsPath;
	}

}
