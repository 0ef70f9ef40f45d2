final class MoveEntry {
  int row;
  int col;
  Move state;
  TileRack board;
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
        if (state != null) return state.toString();
        break;
      case 69:
        return "PASS";
      default:
        return "---";
    }
    // A change count from 1 to 7 is printed as is; otherwise the last digit of col is used, and 1
    // when that is 0 or above 7.
    if( change > 0 && change <= 7 )
      return "CHANGE "+change;
    int c;
    if( (c = (col - (col/10)*10 ))<=0 || c > 7 ) c = 1;
    return "CHANGE "+c;
  }
}
