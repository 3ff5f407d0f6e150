/*
 * Holds fixed id strings as constants: seven module ids and twenty-six channel ids, grouped by
 * blank lines and lettered in order. Fields of an interface are implicitly public, static and
 * final, so callers read them as ColumnIds.moduleIdA or through implementing types.
 */
package app.college.template;

// Fixed module and channel id constants.
public interface ColumnIds {
    /**
     * Ids are kept as digit strings, not numbers, so compare them with equals; a string built at
     * run time is not the same object as these literals.
     */
    String moduleIdA = "1000000000100001022";
    String moduleIdB = "1000000000100001023";
    String moduleIdC = "1000000000100001024";
    String moduleIdD = "1000000000100001025";
    String moduleIdE = "1000000000100001026";

    String moduleIdF = "1000000000100001121";
    String moduleIdG = "1000000000100001122";

    String channelIdA = "1000000000100000100";
    String channelIdB = "1000000000100000200";
    String channelIdC = "1000000000100000300";
    String channelIdD = "1000000000100000400";
    String channelIdE = "1000000000100000500";
    String channelIdF = "1000000000100000600";
    String channelIdG = "1000000000100000700";
    String channelIdH = "1000000000100000800";
    String channelIdI = "1000000000100000900";
    String channelIdJ = "1000000000100001000";
    String channelIdK = "1000000000100001100";

    String channelIdL = "1000000000100000121";
    String channelIdM = "1000000000100000122";
    String channelIdN = "1000000000100000123";
    String channelIdO = "1000000000100000124";
    String channelIdP = "1000000000100000221";
    String channelIdQ = "1000000000100000222";
    String channelIdR = "1000000000100000321";
    String channelIdS = "1000000000100000421";
    String channelIdT = "1000000000100000521";
    String channelIdU = "1000000000100000621";
    String channelIdV = "1000000000100000721";
    String channelIdW = "1000000000100000821";
    String channelIdX = "1000000000100000921";
    String channelIdY = "1000000000100000922";

    String channelIdZ = "1000000000100001021";
}
