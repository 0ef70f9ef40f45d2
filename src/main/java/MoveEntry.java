final class MoveEntry {
  int minutes;
  int seconds;
  Move move;
  TileRack rack;
  int kind;
  boolean marked = false;
  String note = "---";
  int change = 0;
  MoveEntry(MoveLog parent) {
  }

  @Override
  public final String toString() {
    switch (kind) {
      case 16:
        break;
      case 63:
        if (move != null) return move.toString();
        break;
      case 69:
        return "PASS";
      default:
        return "---";
    }
    // A change count from 1 to 7 is printed as is; otherwise the last digit of seconds is used, and 1
    // when that is 0 or above 7.
    if( change > 0 && change <= 7 )
      return "CHANGE "+change;
    int c;
    if( (c = (seconds - (seconds/10)*10 ))<=0 || c > 7 ) c = 1;
    return "CHANGE "+c;
  }
}
