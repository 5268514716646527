/*
 * Holds process-wide settings for the trading client in static fields. These cover display texts,
 * table headers, numeric codes for order side, mode and tab, page sizes, network names, server
 * addresses and result codes stored as strings. The static initializer fills them once when the
 * class loads, and the final fields can be set only there. Most fields are public and not final,
 * so any code can overwrite them and readers see the latest value. Seven strings, such as
 * noticeTitle, serverAddress and sessionToken, are not set here and stay null until other code
 * assigns them.
 */
package unnamed;

public final class TradeConstants {
    public static String noticeTitle;
    public static String serverAddress;
    public static String fundsLabel;
    public static String holdingsLabel;
    public static String statusLabel;
    public static String accountLabel;
    public static String sessionToken;
    public static String emptyString;
    public static String tradeHelpText;
    public static String disclaimerText;
    /**
     * Four header texts in a fixed order. Final fixes only the array reference, so its elements
     * can still be replaced.
     */
    public static final String[] columnHeaders;
    public static byte sideBuy;
    public static byte sideSell;
    public static byte modeNormal;
    public static byte modeAdvanced;
    public static byte modeMax;
    public static int pageSizeLarge;
    public static int pageSizeSmall;
    public static byte tabQuery;
    public static byte tabFunds;
    public static byte tabTransfer;
    public static byte tabHistory;
    public static byte tabLogout;
    public static byte tabAbout;
    public static String netApnName;
    public static String wapApnName;
    public static long oneDayMillis;
    /**
     * Built once during class loading from the address lookup, so a system property set after that
     * does not change this URL.
     */
    public static final String infoUrl;
    public static String newsServerAddress;
    /**
     * Both come from FontSize.forSize, with 18 and 12, at class load; being final, every reader
     * shares the same two references.
     */
    public static final FontSize bufferPolicyLarge;
    public static final FontSize bufferPolicySmall;
    public static String pendingMessage;
    public static boolean loggedIn;
    /**
     * The codes are strings, for example "403", so match them against server text with string
     * equality, not as numbers.
     */
    public static String codeAuthRequired;
    public static String codeForbidden;
    public static String codeSessionExpired;
    public static String codeNotAllowed;
    public static String codeRejected;
    public static String codeLimitExceeded;
    public static String codeOrderFailed;
    /**
     * Login error texts containing one of these words send the user to the electronic agreement.
     */
    public static final String[] sessionErrorKeywords = {"电子协议", "电子合同"};

    static {
        // This block runs after the sessionErrorKeywords initializer, because static initializers
        // run in source order. emptyString is set first because pendingMessage is copied from it
        // further down; placed after that copy, pendingMessage would start as null.
        TradeConstants.emptyString = "";
        TradeConstants.tradeHelpText = "星汇交易端帮助\n【Android】\n 一、委托：主要功能进行交易委托，包括买入卖出和撤单。\n买入：您可以在股票代码输入框输入需要买入的股票代码，系统会将该代码所对应的股票名称、现价、可买数量、买五卖五数据自动取回，您选择相应的买入价格和数量点击右上角的“下单”按钮即可进行买入操作。\n卖出：您可以在股票代码输入框输入需要买入的股票代码，系统会将该代码所对应的股票名称、现价、可卖数量、买五卖五数据自动取回，您选择相应的买入价格和数量点击右上角的“下单”按钮即可进行卖出操作。\n撤单：您可以在撤单页面内查询到您今天的委托列表。列表内的每个条目后都有一个“撤单”按钮。您点击该按钮即可对该按钮对应的委托条目进行撤单操作。\n二、查询：主要功能进行查询，包括查资金、查持仓和查成交。\n查资金：您可以在查资金页面查看您的资金情况。\n查持仓：您可以在该页面内查看您所持有的股票。在所持有的股票列表条目内有“买入”和”卖出“按钮。您点击相应的按钮即可将该按钮所对应条目的股票带入到买入或者卖出界面。\n查成交：在该页面内您可以对您的成交记录进行查询。默认显示的为当日的成交记录。您在日期输入栏内输入相应的日期即可查询历史成交记录。\n三、银证转账：主要功能银行账户和券商账户之间的资金互转并提供转账记录。\n转券商：您可进行将资金由银行账户转入券商账户的操作。用户选择相应的托管银行和转账币种后输入相应的密码和转账数量。点击”转账“按钮即可进行银行转券商的操作。\n转银行：您可进行将资金由券商账户转入银行账户的操作。用户选择相应的托管银行和转账币种后输入相应的密码和转账数量。点击”转账“按钮即可进行银行转券商的操作。\n转账记录：您在该页面用户可查询转账的相应记录。\n四、访问记录：您可在该页面内查询到您历次使用该交易软件的历史记录。\n五、注销：您可以点击注销功能进行登录的注销。您点击注销后系统会退出您的交易账号并返回到登录页面。";
        TradeConstants.disclaimerText = "您将要开始使用的应用为蓝岸科技集团开发、拥有、运营。云帆行情不承担该应用任何方面的任何责任，包括但不限于其性能、知识产权、支持、服务、内容及收费。该应用在使用过程中可能产生数据流量，该费用请参看移动运营商公布的收费标准。\n\n蓝岸科技集团（以下简称“蓝岸科技”）拥有本业务所涉及的所有内容的使用权。\n\n为了有效的保护您的个人隐私不受侵犯，您所使用的蓝岸科技的证券交易产品或文件，对涉及到您个人资料的所有数据在互联网传输过程中都采用了先进的安全加固技术处理措施，以保证数据的安全传输。 蓝岸科技和蓝岸科技的信息服务提供商致力于不断提高其的网上交易服务质量，与此同时，在您下载和/或使用下载软件的同时，请充分认知、承诺，并完全接受蓝岸科技和蓝岸科技的信息服务提供商对于下列事项的免责：\n\n1. 蓝岸科技对软件所提供的所有信息数据以及观点、投资建议、投资分析等资料保证优质性，但仅供参考，您据此操作而造成必然或偶然的损失，蓝岸科技及蓝岸科技的信息服务提供商将不承担责任。\n\n2．蓝岸科技确保软件的帮助信息的准确性，但仅供您操作参考，据此操作而引起的纷争，蓝岸科技和蓝岸科技的信息服务提供商将不承担责任。\n\n3. 蓝岸科技尽力保证下载软件提供的信息与数据等资料的及时性、条理性、准确性、充分性以及完整性，蓝岸科技和蓝岸科技的信息服务提供商不对上述任何信息和资料可能出现的错误或误导承担任何责任。\n\n4．蓝岸科技和蓝岸科技的信息服务提供商对网上交易信息在互联网传输过程中可能出现的系统中断、停顿、延迟、数据错误等系统造成的情况不承担责任。\n\n5．蓝岸科技对客户使用下载软件进行投资等您个人行为而产生的账户盈亏等，由您自己承担，蓝岸科技和蓝岸科技的信息服务提供商将不承担责任。\n\n6．非因蓝岸科技和/或蓝岸科技的信息服务提供商的原因或者由于不可抗力、不可预见等因素导致您不能正常使用下载软件和/或及时地获得下载软件提供的服务和信息所造成的损失，蓝岸科技和蓝岸科技的信息服务提供商将不承担任何责任。\n\n7.在未经蓝岸科技书面同意的情况下，不得把蓝岸科技下载软件所提供的任何信息以任何方式有偿或无偿地提供给任何无关的第三方，否则蓝岸科技将追究其法律责任。";
        // The headers are filled in a local array and assigned at the end, because a static final
        // field may be assigned only once in the initializer.
        final String[] columnHeaders2 = new String[4];
        columnHeaders2[0] = "权限";
        columnHeaders2[1] = "渠道";
        columnHeaders2[2] = "操作方式";
        columnHeaders2[3] = "柜台";
        columnHeaders = columnHeaders2;
        TradeConstants.sideBuy = 0;
        TradeConstants.sideSell = 1;
        TradeConstants.modeNormal = 0;
        TradeConstants.modeAdvanced = 1;
        TradeConstants.modeMax = 3;
        TradeConstants.pageSizeLarge = 10;
        TradeConstants.pageSizeSmall = 8;
        // Tab indices run 0 through 5 without gaps: query, funds, transfer, history, logout,
        // about.
        TradeConstants.tabQuery = 0;
        TradeConstants.tabFunds = 1;
        TradeConstants.tabTransfer = 2;
        TradeConstants.tabHistory = 3;
        TradeConstants.tabLogout = 4;
        TradeConstants.tabAbout = 5;
        TradeConstants.netApnName = "ctnet";
        TradeConstants.wapApnName = "ctwap";
        // 24 hours × 60 minutes × 60 seconds × 1000 milliseconds = 86,400,000, one day in
        // milliseconds.
        TradeConstants.oneDayMillis = 86400000L;
        // The host comes from the system property trade.info when it is set, else from the
        // literal. The client tag from StringUtil is appended as the info query parameter.
        infoUrl = "http://" + address("trade.info", "ginfo.example") + "/issuejava/java/forjava/index.jsp?info=" + StringUtil.getClientTag();
        TradeConstants.newsServerAddress = "203.0.113.10/news_protocol.aspx";
        bufferPolicyLarge = FontSize.forSize(18);
        bufferPolicySmall = FontSize.forSize(12);
        // Copied from emptyString, so it starts as an empty string rather than null.
        TradeConstants.pendingMessage = TradeConstants.emptyString;
        TradeConstants.loggedIn = false;
        TradeConstants.codeAuthRequired = "401";
        TradeConstants.codeForbidden = "402";
        TradeConstants.codeSessionExpired = "403";
        TradeConstants.codeNotAllowed = "405";
        TradeConstants.codeRejected = "406";
        TradeConstants.codeLimitExceeded = "407";
        TradeConstants.codeOrderFailed = "408";
    }

    /**
     * A server address the code names: the system property key when it is set, else the given
     * literal. Read on each use, so a changed property reaches the next request.
     */
    public static String address(String key, String literal) {
        return System.getProperty(key, literal);
    }
}
