/*
 * Holds five bank account strings that are set once by the constructor and only read afterwards
 * through the getters. Nothing is checked or changed here.
 */
package api.model;

/**
 * The bank account a cash refund is paid into, as the user entered it.
 */
public class BankDetails {

    private final String holderName;
    private final String accountNumber;
    private final String bankName;
    private final String branchName;
    private final String ifscCode;

    /**
     * Takes holder, account number, bank, branch and IFSC code in that order; swapping two
     * arguments still compiles, so callers must keep to this order.
     */
    public BankDetails(String holderName, String accountNumber, String bankName, String branchName, String ifscCode) {
        this.holderName = holderName;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.branchName = branchName;
        this.ifscCode = ifscCode;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getIfscCode() {
        return ifscCode;
    }
}
