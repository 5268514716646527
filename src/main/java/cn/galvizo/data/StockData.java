/*
 * Holds one security's quote snapshot and derives display values from it. getField maps a short
 * field code to a long, either a stored field, a packed volume expanded through
 * PackedDecimal.toLong, or a derived figure such as percent change, volume ratio or order-book
 * imbalance. describeField gives labels for many of the same codes. Static helpers classify an int
 * security code by digit ranges and format scaled integers as decimal strings. The static
 * marketVersion, set by updateVersion and shared by all instances, selects the session schedule
 * used by getSessionMinutes and by getField's volume ratio.
 */
package cn.galvizo.data;

import cn.galvizo.CommonUtil;
import cn.galvizo.codec.PackedDecimal;

public final class StockData {
   /**
    * Set to 0, 1 or 2 by updateVersion; getSessionMinutes and the market-type 3 and 5 branch of
    * getField(40) choose their trading schedule from it.
    */
   public static int marketVersion = 1;
   /**
    * Filled once by the static initializer with 16 codes; isActive scans it linearly.
    */
   private static int[] ACTIVE_CODES;
   /**
    * Returned as is by getField codes 15 and 16.
    */
   public long bidCount;
   public long askCount;
   /**
    * Used by getField codes 41 and 42 as the reference price in place of prevClose whenever
    * isFund() is true; also returned by code 17.
    */
   public long openInterestPrev;
   /**
    * These values through peakPrice are returned directly by getField codes 18 to 25 and 94.
    */
   public long basis;
   public long basisRate;
   public long netFlow;
   public long dayBuyIn;
   public long fiveDayNetBuy;
   public int continuousBuy;
   public int tenDayOpenInterest;
   public int twentyDayOpenInterest;
   public int peakPrice;
   public byte marketFlag;
   /**
    * Returned unchanged by getField codes 97 to 99; reset zeroes them.
    */
   public int slot97;
   public int slot98;
   public int slot99;
   public byte tradeFlag;
   public byte statusFlag;
   public byte extraFlag;
   /**
    * Returned by getField codes 990 to 995; reset does not clear these six.
    */
   public int slot990;
   public int slot991;
   public int slot992;
   public int slot993;
   public int slot994;
   public int slot995;
   public int counterA;
   public int counterB;
   public short market;
   /**
    * Snapshot time as an hhmmss integer, e.g. 93045 for 9:30:45; getField(40) rounds it up to
    * whole minutes to find elapsed session time.
    */
   public int time;
   public int prevClose;
   /**
    * Reference price for getField(93), computed with the same percent-change formula as code 42.
    */
   public int baseValue;
   public int open;
   public int high;
   public int low;
   /**
    * Numerator for codes 41, 42, 48 and 93; a value of 0 or below makes each of them return 0.
    */
   public int last;
   public int avgPrice;
   public int outerVolume;
   public int innerVolume;
   /**
    * When non-zero, getField(40) returns it directly instead of computing the volume ratio.
    */
   public int volumeOverride;
   /**
    * When non-zero, getField(91) returns it instead of computing volume over floatShares.
    */
   public int turnoverRate;
   /**
    * Override for getField(92); unlike turnoverRate, reset leaves it unchanged.
    */
   public int turnoverRate5;
   /**
    * When non-zero, getField(46) returns it instead of computing (high - low) / prevClose.
    */
   public int amplitude;
   /**
    * Returned for both getField codes -11 and 12.
    */
   public long currentOpenInterest;
   public long dailyOpenInterest;
   public long openInterest;
   /**
    * Fifty entries, zeroed by reset.
    */
   public int[] history;
   public String name;
   public boolean enabled;
   public int precision;
   /**
    * Each value is stored in PackedDecimal's exponent-and-mantissa form; getField reads them
    * through toLong, so large values come back with low base-16 digits rounded away by setValue.
    */
   public PackedDecimal volume;
   public PackedDecimal turnover;
   public PackedDecimal prevVolume;
   public PackedDecimal currentVolume;
   /**
    * Divisor for turnover codes 91 and 92; blockVolume below is added to volume only in code 92,
    * and avgVolume is the divisor for code 40.
    */
   public PackedDecimal floatShares;
   public PackedDecimal avgVolume;
   public PackedDecimal blockVolume;
   /**
    * Read by getField codes 51 to 70 in reverse order: code 51 reads index 19 and code 70 reads
    * index 0.
    */
   public int[] indicators;
   /**
    * Slots start null in both constructors and are only filled by reset; getField codes 71 to 90
    * read index 90 - code, and slots 5 to 9 and 10 to 14 feed bidSum and askSum.
    */
   public PackedDecimal[] depthLevels;
   public int code;
   public long lastUpdate;
   public StockItem[] blocks;

   /**
    * Allocates the fixed-size arrays and zeroed PackedDecimal objects but leaves every depthLevels
    * slot null, so bidSum and askSum return 0 until reset has run.
    */
   public StockData() {
      this.history = new int[50];
      this.name = "";
      this.enabled = true;
      this.precision = 10;
      this.volume = new PackedDecimal();
      this.turnover = new PackedDecimal();
      this.prevVolume = new PackedDecimal();
      this.currentVolume = new PackedDecimal();
      this.floatShares = new PackedDecimal();
      this.avgVolume = new PackedDecimal();
      this.blockVolume = new PackedDecimal();
      this.indicators = new int[20];
      this.depthLevels = new PackedDecimal[20];
      this.lastUpdate = 0L;
      this.blocks = null;
   }

   /**
    * Same initialization as the no-argument constructor, followed by code and name.
    */
   public StockData(int code, String name) {
      this.history = new int[50];
      this.name = "";
      this.enabled = true;
      this.precision = 10;
      this.volume = new PackedDecimal();
      this.turnover = new PackedDecimal();
      this.prevVolume = new PackedDecimal();
      this.currentVolume = new PackedDecimal();
      this.floatShares = new PackedDecimal();
      this.avgVolume = new PackedDecimal();
      this.blockVolume = new PackedDecimal();
      this.indicators = new int[20];
      this.depthLevels = new PackedDecimal[20];
      this.lastUpdate = 0L;
      this.blocks = null;
      this.code = code;
      this.name = name;
   }

   public static String formatPrice(int value, int code) {
      return formatPriceByType(value, code);
   }

   /**
    * Codes accepted by isIndex, isEtf, isSpecialIndex or isFundCode print the raw volume; all
    * others are divided by 100 with half-up rounding, e.g. 1249 gives 12 and 1250 gives 13.
    */
   public static String formatVolume(long volume, int code) {
      if (isIndex(code)) {
         return String.valueOf(volume);
      } else if (!isEtf(code) && !isSpecialIndex(code) && !isFundCode((long)code)) {
         ;
      } else {
         return String.valueOf(volume);
      }

      return String.valueOf((50L + volume) / 100L);
   }

   /**
    * True for codes 1 to 8999, 800000 to 899999, or 1390000 to 1399999.
    */
   public static boolean isIndex(int code) {
      return code > 0 && code < 9000 || code / 100000 == 8 || code / 10000 == 139;
   }

   /**
    * True for codes 4000000 to 4999999; isFund applies the same test to an instance's code.
    */
   public static boolean isFundCode(long code) {
      return code / 1000000L == 4L;
   }

   /**
    * Three-decimal codes print price as thousandths, e.g. 12345 gives 12.345; fund codes print
    * tenths, e.g. 123 gives 12.3; all other codes treat price as thousandths rounded to
    * hundredths. Negative prices print a minus sign and then format the magnitude. The
    * three-decimal test is checked before the fund test.
    */
   public static String formatPriceByType(int price, int code) {
      boolean threeDecimals = usesThreeDecimals(code);
      String result;
      if (threeDecimals) {
         if (price >= 0) {
            result = String.valueOf(price / 1000) + '.' + CommonUtil.padNumber(price % 1000, 3);
         } else {
            result = String.valueOf('-') + String.valueOf(-price / 1000) + '.' + CommonUtil.padNumber(-price % 1000, 3);
         }
      } else if (isFundCode((long)code)) {
         if (price >= 0) {
            result = String.valueOf(price / 10) + '.' + CommonUtil.padNumber(price % 10, 1);
         } else {
            result = String.valueOf('-') + String.valueOf(-price / 10) + '.' + CommonUtil.padNumber(-price % 10, 1);
         }
      } else if (price >= 0) {
         // Adding 5 rounds half up before the last digit is dropped: 12345 becomes 12350, integer
         // part 12, fraction 12350 % 1000 / 10 = 35, giving 12.35.
         price += 5;
         result = String.valueOf(price / 1000) + '.' + CommonUtil.padNumber(price % 1000 / 10, 2);
      } else {
         // The magnitude is rounded the same way, so -12345 prints as -12.35.
         price = -price + 5;
         result = String.valueOf('-') + String.valueOf(price / 1000) + '.' + CommonUtil.padNumber(price % 1000 / 10, 2);
      }

      return result;
   }

   /**
    * Maps a getField-style code to its Chinese display label; any code without a case, including
    * every code in the 51 to 90 indicator and depth ranges, returns an empty string. The default
    * sits mid-switch but only runs for unmatched codes.
    */
   public static String describeField(short field) {
      String label = "";
      switch(field) {
      case -93:
         label = "5日跌幅";
         break;
      case -42:
         label = "跌幅";
         break;
      default:
         break;
      case 2:
         label = "现价";
         break;
      case 5:
         label = "总手";
         break;
      case 6:
         label = "总额";
         break;
      case 12:
         label = "现增仓";
         break;
      case 13:
         label = "日增仓";
         break;
      case 14:
         label = "持仓量";
         break;
      case 16:
         label = "结算价";
         break;
      case 17:
         label = "前结算";
         break;
      case 18:
         label = "基差";
         break;
      case 19:
         label = "基差%";
         break;
      case 20:
         label = "当日买入";
         break;
      case 21:
         label = "5日净买";
         break;
      case 22:
         label = "连续买入";
         break;
      case 24:
         label = "10日增仓";
         break;
      case 25:
         label = "20日增仓";
         break;
      case 27:
         label = "现手";
         break;
      case 40:
         label = "量比";
         break;
      case 41:
         label = "涨跌";
         break;
      case 42:
         label = "涨幅";
         break;
      case 46:
         label = "震幅";
         break;
      case 48:
         label = "涨速";
         break;
      case 91:
         label = "换手";
         break;
      case 92:
         label = "5日换手";
         break;
      case 93:
         label = "5日涨幅";
      }

      return label;
   }

   /**
    * True for 580000 to 589999 and for 1030000 to 1039999; the second range also satisfies
    * usesThreeDecimals.
    */
   public static boolean isEtf(int code) {
      return code / 10000 == 58 || code / 10000 == 103;
   }

   /**
    * Same market-type test as isSpecialMarket and the code / 1000000 check in getField(40), taking
    * a long.
    */
   public static boolean isShareMarket(long code) {
      return code / 1000000L == 3L || code / 1000000L == 5L;
   }

   /**
    * Three-decimal codes print value as thousandths; all others print ten-thousandths with four
    * digits, e.g. 12345 gives 1.2345 and -12345 gives -1.2345.
    */
   public static String formatRatio(int value, int code) {
      return usesThreeDecimals(code) ? (value >= 0 ? String.valueOf(value / 1000) + '.' + CommonUtil.padNumber(value % 1000, 3) : String.valueOf('-') + String.valueOf(-value / 1000) + '.' + CommonUtil.padNumber(-value % 1000, 3)) : (value >= 0 ? String.valueOf(value / 10000) + '.' + CommonUtil.padNumber(value % 10000, 4) : String.valueOf('-') + String.valueOf(-value / 10000) + '.' + CommonUtil.padNumber(-value % 10000, 4));
   }

   /**
    * Compares an integer date against two fixed thresholds: below the first gives version 0, at or
    * above the second gives 2, anything between gives 1. Only an actual change of version sets
    * CommonUtil.isLoadingMore, so repeated calls within the same version leave that flag alone.
    */
   public static void updateVersion(int date) {
      int previous = marketVersion;
      if (date < 20110307) {
         marketVersion = 0;
      } else if (date >= 20120305) {
         marketVersion = 2;
      } else {
         marketVersion = 1;
      }

      if (previous != marketVersion) {
         CommonUtil.isLoadingMore = true;
      }

   }

   public static boolean isReserved() {
      return false;
   }

   /**
    * Prints value as thousandths with three fraction digits, e.g. 1500 gives 1.500 and -2250 gives
    * -2.250.
    */
   public static String formatThreeDecimals(int value, int code) {
      if (usesThreeDecimals(code)) {
         return value >= 0 ? String.valueOf(value / 1000) + '.' + CommonUtil.padNumber(value % 1000, 3) : String.valueOf('-') + String.valueOf(-value / 1000) + '.' + CommonUtil.padNumber(-value % 1000, 3);
      } else {
         return value >= 0 ? String.valueOf(value / 1000) + '.' + CommonUtil.padNumber(value % 1000, 3) : String.valueOf('-') + String.valueOf(-value / 1000) + '.' + CommonUtil.padNumber(-value % 1000, 3);
      }
   }

   /**
    * True for codes 9001 to 199999 or 1100000 to 1199999; code 9000 satisfies neither this nor
    * isIndex.
    */
   public static boolean isSpecialIndex(int code) {
      return code > 9000 && code < 200000 || code / 100000 == 11;
   }

   /**
    * Prints value as hundredths with two fraction digits, e.g. 1234 gives 12.34 and -1234 gives
    * -12.34.
    */
   public static String formatTwoDecimals(int value, int code) {
      return usesThreeDecimals(code) ? (value >= 0 ? String.valueOf(value / 100) + '.' + CommonUtil.padNumber(value % 100, 2) : String.valueOf('-') + String.valueOf(-value / 100) + '.' + CommonUtil.padNumber(-value % 100, 2)) : (value >= 0 ? String.valueOf(value / 100) + '.' + CommonUtil.padNumber(value % 100, 2) : String.valueOf('-') + String.valueOf(-value / 100) + '.' + CommonUtil.padNumber(-value % 100, 2));
   }

   /**
    * True for codes 500000 to 599999, 900000 to 999999, 1030000 to 1039999 and 1150000 to 1189999.
    */
   private static boolean usesThreeDecimals(int code) {
      return code / 100000 == 9 || code / 100000 == 5 || code / 10000 >= 115 && code / 10000 <= 118 || code / 10000 == 103;
   }

   /**
    * Versions 0, 1 and 2 give 240, 300 and 330 minutes, the same divisors getField(40) uses for
    * market types 3 and 5.
    */
   public static int getSessionMinutes() {
      return marketVersion == 1 ? 300 : (marketVersion == 2 ? 330 : 240);
   }

   /**
    * Sums depth slots 5 to 9 only when all five are non-null, otherwise returns 0.
    */
   private long bidSum() {
      return this.depthLevels[9] != null && this.depthLevels[8] != null && this.depthLevels[7] != null && this.depthLevels[6] != null && this.depthLevels[5] != null ? this.depthLevels[9].toLong() + this.depthLevels[8].toLong() + this.depthLevels[7].toLong() + this.depthLevels[6].toLong() + this.depthLevels[5].toLong() : 0L;
   }

   /**
    * Sums depth slots 10 to 14 under the same all-non-null rule as bidSum.
    */
   private long askSum() {
      return this.depthLevels[10] != null && this.depthLevels[11] != null && this.depthLevels[12] != null && this.depthLevels[13] != null && this.depthLevels[14] != null ? this.depthLevels[10].toLong() + this.depthLevels[11].toLong() + this.depthLevels[12].toLong() + this.depthLevels[13].toLong() + this.depthLevels[14].toLong() : 0L;
   }

   /**
    * Codes 51 to 70 and 71 to 90 index indicators and depthLevels top-down; every other code goes
    * through the switch, where unknown codes return 0. Percent-style results use a fixed-point
    * scale where 10000 means 100%, so 500 means 5.00%; the volume ratio instead uses 100 for 1.00.
    */
   public final long getField(short field) {
      if (field >= 51 && field <= 70) {
         return (long)this.indicators[70 - field];
      } else if (field >= 71 && field <= 90) {
         // E.g. code 71 reads depthLevels[19]; codes 81 to 85 cover the bid slots 9 to 5. A null
         // slot yields 0.
         return this.depthLevels[90 - field] != null ? this.depthLevels[90 - field].toLong() : 0L;
      } else {
         long diff;
         long amount;
         long base;
         switch(field) {
         case -11:
         case 12:
            return this.currentOpenInterest;
         case -7:
            // Order-book imbalance, (bids - asks) / (bids + asks) on the 10000 scale, rounded half
            // away from zero: bids 300 and asks 100 give 200 * 10000 / 400 = 5000. Equal sides or
            // an empty book give 0.
            long bids = this.bidSum();
            amount = this.askSum();
            long total = bids + amount;
            if (total > 0L) {
               if (bids > amount) {
                  return (long)((double)(bids - amount) * 10000.0 / (double)total + 0.5);
               }

               if (bids < amount) {
                  return -((long)((double)(amount - bids) * 10000.0 / (double)total + 0.5));
               }
            }

            return 0L;
         case -6:
            // Raw bid total minus ask total, which may be negative.
            return this.bidSum() - this.askSum();
         case -5:
            // Volume added since prevVolume, clamped at 0 when volume is the smaller of the two.
            diff = this.volume != null && this.prevVolume != null ? this.volume.toLong() - this.prevVolume.toLong() : 0L;
            return diff < 0L ? 0L : diff;
         case -2:
            return (long)this.code;
         default:
            return 0L;
         case 0:
            return (long)this.prevClose;
         case 1:
            return (long)this.open;
         case 2:
            return (long)this.last;
         case 3:
            return (long)this.high;
         case 4:
            return (long)this.low;
         case 5:
            if (this.volume != null) {
               return this.volume.toLong();
            }

            return 0L;
         case 6:
            if (this.turnover != null) {
               // Fund turnover is multiplied by 1000 before it is returned.
               return this.isFund() ? this.turnover.toLong() * 1000L : this.turnover.toLong();
            }

            return 0L;
         case 13:
            return this.dailyOpenInterest;
         case 14:
            return this.openInterest;
         case 15:
            return this.bidCount;
         case 16:
            return this.askCount;
         case 17:
            return this.openInterestPrev;
         case 18:
            return this.basis;
         case 19:
            return this.basisRate;
         case 20:
            return this.dayBuyIn;
         case 21:
            return this.fiveDayNetBuy;
         case 22:
            return (long)this.continuousBuy;
         case 24:
            return (long)this.tenDayOpenInterest;
         case 25:
            return (long)this.twentyDayOpenInterest;
         case 27:
            return this.currentVolume != null ? this.currentVolume.toLong() : 0L;
         case 29:
            return this.prevVolume != null ? this.prevVolume.toLong() : 0L;
         case 39:
            // Average price: turnover over volume, divided again by 10 for codes below 1000000
            // that isSpecialIndex accepts, and divided by volume * 30 for funds. Zero volume
            // returns 0, which also keeps the divisions away from zero.
            amount = 0L;
            if (this.volume != null) {
               amount = this.volume.toLong();
            }

            if (amount > 0L) {
               if (this.code / 1000000 == 0 && isSpecialIndex(this.code)) {
                  return this.turnover.toLong() / amount / 10L;
               }

               return this.isFund() ? this.turnover.toLong() / (amount * 30L) : this.turnover.toLong() / amount;
            }

            return 0L;
         case 40:
            // Volume ratio: current volume scaled to a full session, against the average volume
            if (this.volumeOverride != 0) {
               return (long)this.volumeOverride;
            } else {
               // Returns 0 unless avgVolume is positive. The result is 100 * volume *
               // sessionMinutes / elapsedMinutes / avgVolume: 1350 traded after 135 of 270 minutes
               // against avgVolume 2700 gives 100 * 1350 * 270 / 135 / 2700 = 100, a ratio of
               // 1.00.
               base = 0L;
               if (this.avgVolume != null) {
                  base = this.avgVolume.toLong();
               }

               if (base > 0L) {
                  // Market types 3 and 5 use the marketVersion schedules in the later branch;
                  // every other type uses a fixed schedule here.
                  short marketType = (short)(this.code / 1000000);
                  int hhmmss = this.time;
                  if (marketType != 3 && marketType != 5) {
                     int hour;
                     int minute;
                     short hhmm;
                     // Times inside the midday break collapse to its start, so the elapsed count
                     // stays flat through the break.
                     if (hhmmss > 113000 && hhmmss < 130000) {
                        hhmmss = 113000;
                     }

                     hour = hhmmss / 10000;
                     minute = hhmmss / 100 % 100;
                     // Leftover seconds round up to the next minute, carrying into the hour at 59:
                     // 93045 becomes 931 and 95930 becomes 1000.
                     if (hhmmss % 100 != 0) {
                        if (minute == 59) {
                           ++hour;
                           minute = 0;
                        } else {
                           ++minute;
                        }
                     }

                     hhmm = (short)(minute + hour * 100);
                     int minuteIndex;
                     // Type 4 clamps to 916 to 1130 and 1301 to 1515 over 270 minutes: 916 gives
                     // index 0, 917 gives 1, 1130 gives 134, 1301 gives 135 and 1515 gives 269.
                     if (marketType == 4) {
                        if (hhmm < 916) {
                           hhmm = 916;
                        } else if (hhmm > 1130) {
                           if (hhmm < 1301) {
                              hhmm = 1301;
                           } else if (hhmm > 1515) {
                              hhmm = 1515;
                           }
                        }

                        minuteIndex = 0;
                        if (hhmm > 916) {
                           if (hhmm <= 1130) {
                              int hours = hhmm / 100;
                              minuteIndex = hhmm % 100 - 15 + (hours - 9) * 60 - 1;
                           } else if (hhmm < 1301) {
                              minuteIndex = 134;
                           } else if (hhmm <= 1515) {
                              int hours = hhmm / 100;
                              minuteIndex = 134 + ((hours - 13) * 60 + hhmm % 100);
                           } else {
                              minuteIndex = 269;
                           }
                        }

                        int sessionMinutes = 270;
                        // minuteIndex + 1 is the elapsed minute count, at least 1, so the division
                        // never hits zero; the products are integer divisions before the cast.
                        return (long)((double)(100L * this.volume.toLong() * (long)sessionMinutes / (long)(minuteIndex + 1) / base) + 0.5);
                     } else {
                        // Other types clamp to 931 to 1130 and 1301 to 1500 over 240 minutes: 931
                        // gives index 0, 1130 gives 119, 1301 gives 120 and 1500 gives 239.
                        if (hhmm < 931) {
                           hhmm = 931;
                        } else if (hhmm > 1130) {
                           if (hhmm < 1301) {
                              hhmm = 1301;
                           } else if (hhmm > 1500) {
                              hhmm = 1500;
                           }
                        }

                        minuteIndex = 0;
                        if (hhmm >= 931) {
                           if (hhmm <= 1130) {
                              int hours = hhmm / 100;
                              minuteIndex = hhmm % 100 - 30 + (hours - 9) * 60 - 1;
                           } else if (hhmm < 1301) {
                              minuteIndex = 119;
                           } else if (hhmm <= 1500) {
                              int hours = hhmm / 100;
                              minuteIndex = 119 + ((hours - 13) * 60 + hhmm % 100);
                           } else {
                              minuteIndex = 239;
                           }
                        }

                        return (long)((double)(100L * this.volume.toLong() * 240L / (long)(minuteIndex + 1) / base) + 0.5);
                     }
                  } else {
                     int hour;
                     int minute;
                     short hhmm;
                     // Version 2 collapses the 1200 to 1300 break and clamps to 931 to 1200 and
                     // 1301 to 1600.
                     if (marketVersion == 2) {
                        if (hhmmss > 120000 && hhmmss < 130000) {
                           hhmmss = 120000;
                        }

                        hour = hhmmss / 10000;
                        minute = hhmmss / 100 % 100;
                        if (hhmmss % 100 != 0) {
                           if (minute == 59) {
                              ++hour;
                              minute = 0;
                           } else {
                              ++minute;
                           }
                        }

                        hhmm = (short)(minute + hour * 100);
                        if (hhmm < 931) {
                           hhmm = 931;
                        } else if (hhmm > 1200) {
                           if (hhmm < 1301) {
                              hhmm = 1301;
                           } else if (hhmm > 1600) {
                              hhmm = 1600;
                           }
                        }
                     } else if (marketVersion == 1) {
                        // Version 1 has a longer break, up to 1330, so its afternoon starts at
                        // 1331.
                        if (hhmmss > 120000 && hhmmss < 133000) {
                           hhmmss = 120000;
                        }

                        hour = hhmmss / 10000;
                        minute = hhmmss / 100 % 100;
                        if (hhmmss % 100 != 0) {
                           if (minute == 59) {
                              ++hour;
                              minute = 0;
                           } else {
                              ++minute;
                           }
                        }

                        hhmm = (short)(minute + hour * 100);
                        if (hhmm < 931) {
                           hhmm = 931;
                        } else if (hhmm > 1200) {
                           if (hhmm < 1331) {
                              hhmm = 1331;
                           } else if (hhmm > 1600) {
                              hhmm = 1600;
                           }
                        }
                     } else {
                        // Version 0 runs 1001 to 1230 and 1431 to 1600, collapsing the break to
                        // 1230.
                        if (hhmmss > 123000 && hhmmss < 143000) {
                           hhmmss = 123000;
                        }

                        hour = hhmmss / 10000;
                        minute = hhmmss / 100 % 100;
                        if (hhmmss % 100 != 0) {
                           if (minute == 59) {
                              ++hour;
                              minute = 0;
                           } else {
                              ++minute;
                           }
                        }

                        hhmm = (short)(minute + hour * 100);
                        if (hhmm < 1001) {
                           hhmm = 1001;
                        } else if (hhmm > 1230) {
                           if (hhmm < 1431) {
                              hhmm = 1431;
                           } else if (hhmm > 1600) {
                              hhmm = 1600;
                           }
                        }
                     }

                     int minuteIndex = 0;
                     // Morning indices run 0 to 149 in every version; the afternoon then runs from
                     // 150 to 329 at 1600 for version 2, to 299 for version 1 and to 239 for
                     // version 0, so the last index is always sessionMinutes - 1.
                     if (marketVersion == 2) {
                        if (hhmm >= 931) {
                           if (hhmm <= 1200) {
                              hour = hhmm / 100;
                              minuteIndex = hhmm % 100 - 30 + (hour - 9) * 60 - 1;
                           } else if (hhmm < 1301) {
                              minuteIndex = 149;
                           } else if (hhmm <= 1600) {
                              hour = hhmm / 100;
                              minuteIndex = hhmm % 100 + (hour - 13) * 60 + 149;
                           } else {
                              minuteIndex = 329;
                           }
                        }
                     } else if (marketVersion == 1) {
                        if (hhmm >= 931) {
                           if (hhmm <= 1200) {
                              hour = hhmm / 100;
                              minuteIndex = hhmm % 100 - 30 + (hour - 9) * 60 - 1;
                           } else if (hhmm < 1331) {
                              minuteIndex = 149;
                           } else if (hhmm <= 1600) {
                              hour = hhmm / 100;
                              minuteIndex = hhmm % 100 + (hour - 13) * 60 + 119;
                           } else {
                              minuteIndex = 299;
                           }
                        }
                     } else if (hhmm >= 1001) {
                        if (hhmm <= 1230) {
                           hour = hhmm / 100;
                           minuteIndex = hhmm % 100 + (hour - 10) * 60 - 1;
                        } else if (hhmm < 1431) {
                           minuteIndex = 149;
                        } else if (hhmm <= 1600) {
                           hour = hhmm / 100;
                           minuteIndex = hhmm % 100 + (hour - 14) * 60 + 119;
                        } else {
                           minuteIndex = 239;
                        }
                     }

                     int sessionMinutes;
                     // For market types 3 and 5 the divisor follows marketVersion: 330, 300 or
                     // 240, matching getSessionMinutes.
                     if (marketType != 3 && marketType != 5) {
                        if (marketType == 4) {
                           sessionMinutes = 270;
                        } else {
                           sessionMinutes = 240;
                        }
                     } else if (marketVersion == 2) {
                        sessionMinutes = 330;
                     } else if (marketVersion == 1) {
                        sessionMinutes = 300;
                     } else {
                        sessionMinutes = 240;
                     }

                     return (long)((double)(100L * this.volume.toLong() * (long)sessionMinutes / (long)(minuteIndex + 1) / base) + 0.5);
                  }
               } else {
                  return 0L;
               }
            }
         case 41:
            // Price change: last minus openInterestPrev for funds or prevClose otherwise; 0 when
            // either side is not positive.
            return this.isFund() ? (this.last > 0 && this.openInterestPrev > 0L ? (long)this.last - this.openInterestPrev : 0L) : (this.last > 0 && this.prevClose > 0 ? (long)this.last - (long)this.prevClose : 0L);
         case 42:
         case 93:
            // Code 42 measures last against prevClose, or openInterestPrev for funds; code 93
            // measures it against baseValue.
            if (field == 42) {
               if (this.isFund()) {
                  base = (int)this.openInterestPrev;
               } else {
                  base = (long)this.prevClose;
               }
            } else {
               base = (long)this.baseValue;
            }

            if (this.last > 0 && base > 0L) {
               if (this.last > base) {
                  // Rounds half away from zero: last 1050 over base 1000 gives (5000 + 5) / 10 =
                  // 500, i.e. 5.00%, and last 950 gives (-5000 - 5) / 10 = -500.
                  return (100000L * ((long)this.last - base) / base + 5L) / 10L;
               }

               if (this.last < base) {
                  return (100000L * ((long)this.last - base) / base - 5L) / 10L;
               }
            }

            return 0L;
         case 46:
            if (this.amplitude != 0) {
               return (long)((double)this.amplitude);
            } else if (this.prevClose > 0 && this.high > 0 && this.low > 0) {
               if (this.high > this.low) {
                  return (100000L * ((long)this.high - (long)this.low) / (long)this.prevClose + 5L) / 10L;
               } else {
                  return this.high < this.low ? (100000L * ((long)this.high - (long)this.low) / (long)this.prevClose - 5L) / 10L : 0L;
               }
            } else {
               return 0L;
            }
         case 48:
            // Deviation of last from avgPrice on the same 10000 scale with the same rounding; 0
            // when either price is not positive.
            return this.last > 0 && this.avgPrice > 0 ? (this.last > this.avgPrice ? (100000L * ((long)this.last - (long)this.avgPrice) / (long)this.avgPrice + 5L) / 10L : (this.last < this.avgPrice ? (100000L * ((long)this.last - (long)this.avgPrice) / (long)this.avgPrice - 5L) / 10L : 0L)) : 0L;
         case 49:
            return (long)this.outerVolume;
         case 50:
            return (long)this.innerVolume;
         case 91:
            if (this.turnoverRate != 0) {
               return (long)((double)this.turnoverRate);
            } else {
               // Volume over floatShares on the 10000 scale, rounded half up: volume 500 over
               // floatShares 100000 gives 50; a missing or non-positive floatShares returns 0.
               base = 0L;
               if (this.floatShares != null) {
                  base = this.floatShares.toLong();
               }

               if (base > 0L) {
                  return (long)((double)(10000.0 * (double)this.volume.toLong() / (double)base + 0.5));
               }

               return 0L;
            }
         case 92:
            if (this.turnoverRate5 != 0) {
               return (long)((double)this.turnoverRate5);
            } else {
               // Same formula as code 91 but with blockVolume added to volume.
               base = 0L;
               if (this.floatShares != null) {
                  base = this.floatShares.toLong();
               }

               if (base > 0L) {
                  return (long)((double)(10000.0 * (double)(this.volume.toLong() + this.blockVolume.toLong()) / (double)base + 0.5));
               }

               return 0L;
            }
         case 94:
            return (long)this.peakPrice;
         case 97:
            return (long)this.slot97;
         case 98:
            return (long)this.slot98;
         case 99:
            return (long)this.slot99;
         case 990:
            return (long)this.slot990;
         case 991:
            return (long)this.slot991;
         case 992:
            return (long)this.slot992;
         case 993:
            return (long)this.slot993;
         case 994:
            return (long)this.slot994;
         case 995:
            return (long)this.slot995;
         }
      }
   }

   /**
    * Clears per-session prices, volumes, flags, history and indicators, and gives each depth slot
    * a new zero PackedDecimal, which lets bidSum and askSum sum real values afterwards. Code,
    * name, avgVolume, floatShares, blockVolume, turnoverRate5, baseValue and the open-interest
    * fields keep their values.
    */
   public final void reset() {
      this.time = 0;

      for(int i = 0; i < 50; ++i) {
         this.history[i] = 0;
      }

      this.prevClose = 0;
      this.open = 0;
      this.high = 0;
      this.low = 0;
      this.last = 0;
      this.volumeOverride = 0;
      this.turnoverRate = 0;
      this.amplitude = 0;
      // The existing objects are zeroed in place; a packed 0 has clear exponent and mantissa bits,
      // so toLong returns 0.
      this.volume.setPacked(0);
      this.turnover.setPacked(0);
      this.prevVolume.setPacked(0);
      this.currentVolume.setPacked(0);
      this.marketFlag = 0;
      this.slot97 = 0;
      this.slot98 = 0;
      this.slot99 = 0;
      this.tradeFlag = 0;
      this.statusFlag = 0;
      this.extraFlag = 0;

      for(int i = 0; i < 20; ++i) {
         this.indicators[i] = 0;
         // A new object for every slot also fills the slots that the constructors left null.
         this.depthLevels[i] = new PackedDecimal();
      }

      this.counterA = 0;
      this.counterB = 0;
      this.netFlow = 0L;
   }

   /**
    * Codes 4000000 to 4999999 change how getField scales turnover and average price and which
    * reference price it uses.
    */
   public final boolean isFund() {
      return this.code / 1000000 == 4;
   }

   /**
    * Linear scan of ACTIVE_CODES that stops at the first match; returns false if the code is
    * absent.
    */
   public final boolean isActive() {
      boolean found = false;
      int index = 0;

      while(true) {
         if (index < ACTIVE_CODES.length) {
            if (ACTIVE_CODES[index] != this.code) {
               ++index;
               continue;
            }

            found = true;
         }

         return found;
      }
   }

   public final boolean isSmallCap() {
      int prefix = this.code / 1000;
      // True for codes 2001000 to 2003999.
      return prefix >= 2001 && prefix <= 2003;
   }

   public final boolean isSpecialMarket() {
      // Same test as isShareMarket applied to this instance's code.
      return this.code / 1000000 == 3 || this.code / 1000000 == 5;
   }

   static {
      // Builds the 16 fixed codes once at class load; isActive is their only reader in this class.
      int[] codes = new int[16];
      codes[0] = 1;
      codes[1] = 1399001;
      codes[2] = 1399106;
      codes[3] = 1399101;
      codes[4] = 2;
      codes[5] = 1399002;
      codes[6] = 1399107;
      codes[7] = 3;
      codes[8] = 1399003;
      codes[9] = 1399108;
      codes[10] = 1399300;
      codes[11] = 10;
      codes[12] = 16;
      codes[13] = 1399004;
      codes[14] = 11;
      codes[15] = 1399305;
      ACTIVE_CODES = codes;
   }
}
