/*
 * Runs the console commands available to an admin account: create, delete, sell, buy, refund and
 * addcredit each prompt through the shared Scanner, check every token, and on completion build a
 * transaction line with the inherited transactionFormatGenerator and append it through
 * writeToSessionFile under this admin's name. Every command resets the shared exit and success
 * fields at its start and loops until exit is set, so after a call the caller reads getSuccess to
 * learn whether a record was written. Entering "exit" at a prompt abandons the command. create
 * also appends a padded record to the accounts file through generateAccountRecord, and delete
 * removes the user's record from that file.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

public class Admin extends User {

    /**
     * Username of the logged-in admin; every command passes it to writeToSessionFile, and delete
     * compares against it to stop self-deletion.
     */
    private String name;
    /**
     * Returned by the overridden getCredit, so callers holding this Admin see this value rather
     * than state kept by User.
     */
    private Double credit;
    private String type;
    /**
     * Loop flag shared by all commands; each command sets it to false on entry and sets it to true
     * when it finishes or is abandoned.
     */
    private boolean exit;
    /**
     * Outcome of the most recent command; it starts true in the constructor, and every command
     * first resets it to false and sets it true only after writing its transaction record.
     */
    private boolean success;

    /**
     * Shared with the caller; next() returns whitespace-separated tokens, so titles and usernames
     * entered here cannot contain spaces.
     */
    Scanner userInput;


    public Admin(String uname, String atype, Double acredit, Scanner stdin){
        this.name = uname;
        this.credit = acredit;
        this.type = atype;
        this.exit = false;
        this.success = true;
        this.userInput = stdin;

    }

    public void create(){
        String input = "";
        String transactionRecord = "";
        exit = false;
        success = false;

        String newUserName = "";
        String newCredit = "";
        String newAccountType = "";

        Boolean validType = false;
        Boolean validInput = false;

        // A rejected username continues this outer loop and asks again; once a name passes, the
        // type and credit loops run and the loop then ends, either with exit from one of those
        // prompts or with the record written.
        while(!exit) {

            System.out.print("Enter New Username: ");
            input = userInput.next();
            if (input.equals("exit")) {
                exit = true;
                success=false;
                continue;
            }
            // Existence is tested before length, so a taken name is reported as taken whatever its
            // length.
            if(super.exists(input)){
                System.out.println("ERROR: Username \"" + input+ "\" exists in system, Please try another username");
                exit = false;
                continue;
            }
            // Only names longer than 15 are rejected, so a 15-character name passes and gets no
            // padding in generateAccountRecord.
            if (input.length() > 15){
                System.out.println("ERROR: Username has to have less than 15 characters, Please try again!");
                exit = false;
                continue;
            }

            newUserName = input;

            //get type of account
            while(!validType && !exit) {
                System.out.print("Enter Type of User: ");
                input = userInput.next();
                if (input.equals("exit")) {
                    exit = true;
                    success = false;
                }
                // Types are compared case-insensitively and the token is stored as typed, so
                // "Admin" is kept as "Admin". An "exit" token matches none of the four and lands
                // in this branch, where the !exit guard hides the error text.
                if (!input.equalsIgnoreCase("admin")  && !input.equalsIgnoreCase("full-standard")
                        && !input.equalsIgnoreCase("sell-standard") && !input.equalsIgnoreCase("buy-standard")){
                    if (!exit){
                        System.out.println("ERROR: Invalid user type, Please try again!");
                        System.out.println("ALERT: Valid account types -> [admin | full-standard | buy-standard | sell-standard]");
                    }
                }
                else {
                    newAccountType = input;
                    validType = true;
                }
            }

            //get credit amount for the user
            while (validInput==false && exit==false){
                System.out.println("Enter Amount of credit for new USER: ");
                input = userInput.next();

                // validate input amount
                if(!input.matches("^[0-9]*\\.[0-9][0-9]$") && !input.equals("exit")) {
                    System.out.println("Error: Please enter valid sale price eg. 600.00");
                    continue;
                }

                // The limit is inclusive: "999999.00" passes and "1000000.00" is rejected. The
                // exit test comes first so that parseDouble never sees "exit".
                if (!input.equals("exit") && Double.parseDouble(input) > 999999.00 ){
                    System.out.println("Error: Maximum allowed credit on an account is 999999.00(dollars), Please try again.");
                    continue;
                }
                if (input.equals("exit")) {
                    exit = true;
                    success = false;
                    continue;
                }

                validInput = true;
                newCredit = input;
            }

            // Reached with exit false only after both the type and credit loops completed. The
            // "01" record carries the entered credit, while the account line appended to the file
            // always starts at zero credit.
            if (exit==false) {
                transactionRecord = transactionFormatGenerator("01", newUserName, super.getUserTypeCode(newAccountType), newCredit, "");
                super.writeToSessionFile(name, transactionRecord);
                super.addRecordToFile(getCurrentAccountsPath(), generateAccountRecord(newUserName, newAccountType));
                success = true;
                exit = true;
            }
        }
    }

    public void delete(){

        String input = "";
        exit = false;
        success = false;
        String delUserName = "";

        String delCredit = "";

        //getting path for Current accounts file
        String currentPath = System.getProperty("user.dir");
        // The path is the working directory joined with the file name, so a fresh User reads the
        // accounts file from wherever the program was started.
        String currentAccountsFile = currentPath+File.separator+"CurrentUserAccounts.txt";

        while(!exit) {

            System.out.print("Enter Username to delete: ");
            input = userInput.next();

            if (input.equals("exit")) {
                exit = true;
                success=false;
                continue;
            }

            // The length check comes before the existence check, so a name longer than 15 is
            // rejected without a lookup.
            if (input.length() > 15){
                System.out.println("ERROR: Username has to have less than 15 characters, Please try again!");
                exit = false;
                continue;
            }

            //check that the user exists
            if(super.exists(input)==false) {
                System.out.println("ERROR: Username \"" + input+ "\" does not exists in the system!");
                exit = false;
                continue;
            }

            // The match is case-sensitive against the logged-in name, so only an exact match is
            // refused.
            if (name.equals(input)) {
                System.out.println("ERROR: Sorry, you cannot delete the user you are currently logged in as!");
                exit = false;
                continue;
            }

            delUserName = input;

            //check current accounts file
            User deleteUser = new User();
            deleteUser.setCurrentAccountsPath(currentAccountsFile);
            if (deleteUser.exists(delUserName)){
                if (!exit) {
                    delCredit = String.valueOf(deleteUser.getCredit());
                    String transactionRecord = transactionFormatGenerator("02", deleteUser.getUsername(), deleteUser.getType(), delCredit, "");
                    super.writeToSessionFile(name, transactionRecord);
                    // The session record is written first, and the removal then uses this object's
                    // getCurrentAccountsPath rather than the working-directory path built above.
                    super.removeRecordFromFile(getCurrentAccountsPath(), delUserName);
                    success = true;
                    exit = true;
                }
            }
            else {
                // A name that passed the first check but is missing from the file ends the
                // command unsuccessfully.
                System.out.println("ERROR2: Username: " + delUserName + " does not exist anymore..!");
                success = false;
                exit = true;
            }
        }
    }

    public void sell(){

        String input = "";
        exit = false;
        success = false;
        String ticketNumber = "";
        String salePrice = "";
        String eventTitle = "";

        // Runs once, because exit is set at the end in every case. Each inner loop stops on valid
        // input or when input is "exit", and the later loops test the same variable, so "exit" at
        // one prompt skips every prompt after it.
        while(!exit) {

            boolean validInput = false;

            //to get event title
            while (validInput==false && input.equals("exit")==false) {
                System.out.print("Enter Event Title: ");
                input = userInput.next();

                // Titles of up to 25 characters pass; 26 or more are rejected and asked for again.
                if (input.length() > 25 && !input.equals("exit")){
                    System.out.println("ERROR: Event Title has to have less than 25 characters, Please try again!");
                    validInput = false;
                }
                else if (input.equals("exit")){
                    validInput = false;
                }
                else {
                    validInput = true;
                    eventTitle = input;
                }
            }

            //get sale price
            validInput = false;
            while (validInput==false && input.equals("exit")==false){
                System.out.println("Enter Sale Price of Ticket: ");
                input = userInput.next();

                // validate input amount
                if(!input.matches("^[0-9]*\\.[0-9][0-9]$") && !input.equals("exit")) {
                    System.out.println("Error: Please enter valid sale price eg. 60.00");
                    validInput = false;
                } else {
                    // The 999.99 bound is inclusive; "1000.00" is rejected and the price is asked
                    // for again.
                    if (!input.equals("exit") && Double.parseDouble(input) > 999.99 ){
                        System.out.println("Error: you entered a value greater than 999.99(dollars), Please try again.");
                        validInput = false;
                    }
                    else {
                        if (input.equals("exit")) {
                            validInput = false;
                        } else {
                            validInput = true;
                            salePrice = input;
                        }
                    }
                }
            }

            //get ticket numbers for sale
            validInput = false;
            while (validInput==false && input.equals("exit")==false){
                System.out.println("Enter number of tickets: ");
                input = userInput.next();

                // validate ticket count
                if(!input.matches("\\d+") && !input.equals("exit")) {
                    System.out.println("Error: Please enter valid ticket number eg. 50");
                    validInput = false;
                } else {

                    if (!input.equals("exit") && Double.parseDouble(input) > 100 ){
                        System.out.println("Error: Maximum tickets allowed to sell at a time is 100, Please try again.");
                        validInput = false;
                    }
                    else {
                        if (input.equals("exit")) {
                            validInput = false;
                        } else {
                            validInput = true;
                            ticketNumber = input;
                        }
                    }
                }
            }

            //transaction record generation
            if (validInput) {
                // The "03" record holds the title, this admin's name as the seller, the ticket
                // count and the price, all as the text that was entered.
                String transactionRecord = transactionFormatGenerator("03", eventTitle, name, ticketNumber, salePrice);
                super.writeToSessionFile(name, transactionRecord);
                success = true;
            }
            exit = true;
        }
    }

    public void buy(){
        String input = "";
        exit = false;
        success = false;
        Integer ticketNumber = 0;
        String ticketNumberS = "";
        String eventTitle = "";
        String sName = "";

        // Read once, before any prompts, from the inherited getter, and used only if all three
        // prompts complete.
        String availableTicketsFile = super.getAvaiableTicketsPath();
        Boolean ticketExist = false;

        while(!exit) {

            boolean validInput = false;

            //to get event title
            while (validInput==false && input.equals("exit")==false) {
                System.out.print("Enter Event Title: ");
                input = userInput.next();

                if (input.length() > 25  && !input.equals("exit")){
                    System.out.println("ERROR: Event Title has to have less than 25 characters, Please try again!");
                    validInput = false;
                }
                else if (input.equals("exit")){
                    validInput = false;
                }
                else {
                    validInput = true;
                    eventTitle = input;
                }
            }

            //get how many tickets to buy
            validInput = false;
            while (validInput==false && input.equals("exit")==false){
                System.out.println("Enter number of tickets: ");
                input = userInput.next();

                // validate ticket count
                if(!input.matches("\\d{1,9}") && !input.equals("exit")) {
                    System.out.println("Error: Please enter valid ticket number eg. 2");
                    validInput = false;
                } else {
                        if (input.equals("exit")) {
                            validInput = false;
                        } else {
                            validInput = true;
                            ticketNumberS = input;
                            ticketNumber = Integer.parseInt(input); //will be used later;
                        }
                }
            }

            //get username of the seller
            validInput = false;
            while(validInput==false && input.equals("exit")==false) {
                System.out.println("Enter Sellers Username: ");
                input = userInput.next();

                // The seller name is not looked up among accounts; it is only compared with the
                // second field of each available-tickets line.
                if (input.equals("exit")) {
                    validInput = false;
                }
                else {
                    validInput = true;
                    sName = input;
                }
            }

            if(validInput) {
                BufferedReader br = null;
                try{
                    br = new BufferedReader(new FileReader(availableTicketsFile));
                    String sCurrentLine = "";
                    //loop will be used to check for event and also details of that event.
                    while ((sCurrentLine = br.readLine()) != null) {

                        //token[0] will be event title,token[1] will be seller,token[2] number of tickets and token[3] ticket price
                        String delims = "[ ]+";
                        // Splits on runs of spaces, so a line "Concert bob 10 50.00" gives the
                        // title, seller, count and price as tokens 0 to 3.
                        String[] tokens = sCurrentLine.split(delims);

                        // check if such title exists in Available Tickets
                        if(tokens[0].equalsIgnoreCase(eventTitle)){
                            ticketExist = true;
                            // check if this seller sells this ticket.
                            if(tokens[1].equals(sName)){
                                //check if this seller has enough tickets for sale
                                Integer availableTickets = Integer.parseInt(tokens[2]);
                                // Checks the requested count against the line's count. For
                                // example, asking for 5 against a line showing 3 prints the error,
                                // and continue moves on to the next file line instead of asking
                                // again.
                                if (availableTickets < ticketNumber) {
                                    System.out.println("Error: Sorry, seller: "+ sName +" does not have enough tickets left!! Try a lower number");
                                    continue;
                                } else {
                                    Double ticketPrice = Double.parseDouble(tokens[3]);
                                    // For example, 3 tickets at a file price of 50.00 gives a
                                    // total of 150.0, which is only shown to the user.
                                    Double totalCost = ticketPrice*ticketNumber;
                                    System.out.println("Message: cost of ticket is " +ticketPrice +", and total cost of ticket is $"+ totalCost);

                                    //ask user to confirm the purchase
                                    System.out.println("Please Confirm Purchase(Y/N)? ");
                                    // Reads the answer from the same Scanner; anything other than
                                    // Y or y cancels, and a later matching line can still change
                                    // success.
                                    input = userInput.next();
                                    if (input.equalsIgnoreCase("Y")) {
                                        // The price written to the record is the file's own text,
                                        // not the computed total.
                                        //transaction record generation
                                        String transactionRecord = transactionFormatGenerator("04", eventTitle, sName, ticketNumberS, tokens[3]);
                                        super.writeToSessionFile(name, transactionRecord);
                                        success = true;
                                    }
                                    else {
                                        success = false;
                                    }
                                }
                            }
                            else {
                                System.out.println("Error: Sorry, seller: "+ sName +" does not sell the specified event ticket!");
                            }
                        }
                    }
                }
                catch(IOException e){
                    System.out.println("ERROR: Available Tickets File does not exist!");
                    e.printStackTrace();
                }
                finally {
                    // Closes the reader whether the scan finished or threw, and reports a close
                    // failure separately.
                    try {
                        if (br != null)br.close();
                    } catch (IOException ex) {
                        System.out.println("ERROR: Unable to close Available Tickets File!");
                        ex.printStackTrace();
                    }
                }

                // ticketExist is set by any title match, whatever the seller, so this message
                // appears only when no line carries the title.
                if (!ticketExist){
                    System.out.println("Error: Event does not exist in system, Please enter correct Event details");
                }

            }
            exit = true;
        }
    }

    public void refund() {

        String input = "";
        exit = false;
        success = false;
        String transferCredit = "";
        String seller = "";
        String buyer = "";


        while (!exit) {
            boolean validInput = false;

            //get usernam of the buyer
            while (validInput == false && input.equals("exit") == false) {
                System.out.print("Enter Buyers Username: ");
                input = userInput.next();

                // Both the buyer and the seller must pass the inherited exists check, and nothing
                // stops the same name from being given for both.
                if (super.exists(input)==false){
                        System.out.println("ERROR: Buyer does not exist in the system, Please try again!");
                        validInput = false;
                }
                else if (input.equals("exit")) {
                    validInput = false;
                } else {
                    validInput = true;
                    buyer = input;
                }
            }

            //get username of the seller
            validInput = false;
            while (validInput == false && input.equals("exit") == false) {
                System.out.print("Enter Sellers Username: ");
                input = userInput.next();

                if (super.exists(input)==false){
                    System.out.println("ERROR: Seller does not exist in the system, Please try again!");
                    validInput = false;
                }
                else if (input.equals("exit")) {
                    validInput = false;
                } else {
                    validInput = true;
                    seller = input;
                }
            }

            // get credit ammount to transfer
            validInput = false;
            while (validInput==false && input.equals("exit")==false){
                System.out.println("Enter Amount of Credit to Transfer: ");
                input = userInput.next();

                // validate input amount
                if(input.matches("^[0-9]*\\.[0-9][0-9]$") || input.equals("exit")){
                    if (input.equals("exit")) {
                        validInput = false;
                    } else {
                        validInput = true;
                        transferCredit = input;
                    }
                }
                else {
                    System.out.println("ERROR: Please enter valid credit ammount eg. 100.00");
                    validInput = false;
                }
            }

            if(validInput) {
                System.out.println(seller+" to "+buyer+" $" + transferCredit);
                // The "05" record lists the buyer before the seller, the reverse of the order
                // shown in the message above.
                String transactionRecord = transactionFormatGenerator("05", buyer, seller, transferCredit, "");
                super.writeToSessionFile(name, transactionRecord);
                success = true;
            }
            exit = true;
        }
    }

    public void addcredit() {
        String input = "";
        exit = false;
        success = false;
        String userAdd = "";
        String addAmount = "";


        //getting path for Current accounts file
        String currentPath = System.getProperty("user.dir");
        String currentAccountsFile = currentPath+File.separator+"CurrentUserAccounts.txt";

        while (!exit) {
            boolean validInput = false;

            //get username
            while (validInput == false && input.equals("exit") == false) {
                System.out.print("Username: ");
                input = userInput.next();

                // Only a name that passes the inherited exists check is kept; anything else
                // re-prompts unless it is "exit".
                if (super.exists(input)==false){
                        System.out.println("ERROR: User does not exist in the system, Please try again!");
                        validInput = false;
                }
                else if (input.equals("exit")) {
                    validInput = false;
                } else {
                    validInput = true;
                    userAdd = input;
                }
            }

            // get credit amount
            validInput = false;
            while (validInput==false && input.equals("exit")==false){
                System.out.println("Amount of credit: ");
                input = userInput.next();

                // validate input amount
                if(!input.matches("^[0-9]*\\.[0-9][0-9]$") && !input.equals("exit")) {
                    System.out.println("Error: Please enter valid credit amount eg. 100.00");
                    validInput = false;
                } else {
                    // The 1000 bound is inclusive: "1000.00" passes and "1000.01" is rejected.
                    if (!input.equals("exit") && Double.parseDouble(input) > 1000 ){
                        System.out.println("ERROR: Credit amount exeeds maximum credit allowed! (max: $1000.00), Please try again.");
                        validInput = false;
                    }
                    else {
                        if (input.equals("exit")) {
                            validInput = false;
                        } else {
                            validInput = true;
                            addAmount = input;
                        }
                    }
                }
            }

            if(validInput){
                // A fresh User bound to the working-directory accounts file is checked again, and
                // its getType supplies the account-type field of the "06" record.
                User user = new User();
                user.setCurrentAccountsPath(currentAccountsFile);

                if (user.exists(userAdd)==true) {
                    //gather current user account type from current accounts file

                    //transaction record gen
                    String transactionRecord = transactionFormatGenerator("06", userAdd, user.getType(), addAmount, "");
                    super.writeToSessionFile(name, transactionRecord);
                    success = true;
                }
                else{
                    System.out.println("ERROR2: User to add credit to does not exist in the system!");
                    // A user missing from the file ends the command unsuccessfully.
                    success = false;
                    exit = true;
                }
            }
            exit = true;
        }
    }

    /**
     * Builds the fixed-width accounts line that create appends: the name padded to 15 characters,
     * a two-letter type code and a nine-character zero credit, separated by single spaces.
     */
    public String generateAccountRecord(String uName, String aType){

        String accountRecord="";

        String userName = uName;
        String type="";
        // Every new account line starts with this zero credit, whatever credit was entered in
        // create.
        String aCredit = "000000.00";

        //generating user name
        int c = userName.length();
        // Names are padded to 15 characters; a name of 15 gains none. For example, "bob" gets 12
        // spaces, giving "bob" + 12 spaces + " AA 000000.00" for an admin.
        while(c<15){
            userName = userName.concat(" ");
            c++;
        }

        // The type is lowercased before comparison, so "Full-Standard" maps to "FS". An
        // unrecognized type prints an error and leaves type empty, and the record is still built
        // and returned.
        if (aType.toLowerCase().equals("admin")) type = "AA";
        else if (aType.toLowerCase().equals("full-standard")) type = "FS";
        else if (aType.toLowerCase().equals("buy-standard")) type = "BS";
        else if (aType.toLowerCase().equals("sell-standard")) type = "SS";
        else {
            System.out.println("ERROR: Account type not valid!");
        }

        accountRecord = userName + " " + type + " " + aCredit;

        return accountRecord;
    }


        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Overrides User's getter so that callers see this admin's own credit field.
         */
        @Override
        public Double getCredit() {
            return credit;
        }
        @Override
        public void setCredit(double credit) {this.credit = credit;}

        /**
         * Overrides User's getter and returns the type passed to the constructor.
         */
        @Override
        public String getType() {
            return type;
        }
        @Override
        public void setType(String type) {
            this.type = type;
        }

        /**
         * Callers read this after a command returns; it is true only if that command wrote its
         * transaction record.
         */
        public boolean getSuccess() {
            return success;
        }
        public void setSuccess(boolean success) {
            this.success = success;
    }
}
