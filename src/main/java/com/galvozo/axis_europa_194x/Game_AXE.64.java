/*
 * Keeps the game's state in public parallel arrays on an Android activity and holds a few turn
 * routines that read and write them. Arrays of length 82 are indexed by unit kind and hold
 * per-kind stats; arrays of length 980 are indexed by unit slot and hold position, kind and
 * fatigue. loadText builds display text from a raw resource. spawnFreighterAttack may place one
 * kind-77 unit in a sea cell. removeUnitAt clears one slot. applyTrafficJam charges fatigue for
 * crowding.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import unnamed.GameRef;

public class Game_AXE extends Activity {
  public GameRef audio;
  public final Bitmap[] tileBitmaps=new Bitmap[78];
  public final String[] nationNames={"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"};
  public String statusText="";
  public String messageLine2=" ";
  public int clickCount=0;
  public int phase=-3;
  public int activeSide=0;
  public int cityCount5=0;
  public int hoverUnit=-1;
  public int selectedUnit2=-1;
  public int airDefenseLevel=0;
  public int fogLevel=0;
  public int focusIndex=-1;

  public int lastEventCode=-9;
  public int scrollOffset=0;

  public int borderTurns=6;
  public int currentYear=1940;

  public int scrollX=0;
  public int pendingEvents2=0;

  /**
   * Indexed by kind, not by slot: applyTrafficJam reads these as unitSide[unitKind[j]].
   */
  public final int[] airbaseStrength=new int[82];
  public final int[] unitHealth=new int[82];
  public final int[] unitSide=new int[82];
  public final int[] unitAttack=new int[82];
  public final int[] unitReady=new int[82];
  public final int[] countryCityCount=new int[82];
  public final int[] cityRow=new int[164];
  public final int[] cellData=new int[164];
  /**
   * Indexed by slot; the loops shown start at slot 1, and applyTrafficJam skips slots whose kind
   * is below 0.
   */
  public final int[] unitKind=new int[980];
  public final int[] unitOrder=new int[980];
  public final int[] itemPrices=new int[980];
  public final int[] unitRow=new int[980];
  public final int[] unitCol=new int[980];
  public final int[] unitFatigue=new int[980];
  public final int[][] terrainMap;
  public final int[][] terrainGrid2;
  public final int[][] unitGrid;
  public static final Random rng=new Random();
  public static int difficulty=1;
  /**
   * Drawn once when the class loads: nextInt(5) gives 0 to 4, so the value is 11 to 15.
   */
  public static int initialCount=rng.nextInt(5)+11;

  public static int debugLevel2=1;
  public static int eventFlag=1;
  public static int fogLevel2=1;
  public static int cityMode=1;
  public static int idleTurns=0;

  public final String loadText(){
    StringBuilder sb=new StringBuilder();
    try(InputStream is=getResources().openRawResource(com.galvozo.axis_europa_194x_tldm.R.raw.w6700363152066);BufferedReader reader=new BufferedReader(new InputStreamReader(is))){
      String line;
      while((line=reader.readLine())!=null)sb.append(line).append("\n");
    }catch(IOException e){
      // on a read error the text read so far is used
    }
    // The replacements run in order, so "a_b##<b>c</b>" becomes "a\nb\n\nc".
    return sb.toString().replace("_","\n").replace("##","\n\n").replace("<br>","").replace("<hr>","").replace("<b>","").replace("</b>","");
  }
  public final void spawnFreighterAttack(){
    // Caps kind-77 units by year: in 1942 a spawn still happens at a count of 2, so at most three
    // exist.
    if(countUnitsOfType(77)<=currentYear-1940){
      if(countUnitsOfType(43)+countUnitsOfType(33)>=rng.nextInt(3)){
        if((countUnitsOfType(42)+countUnitsOfType(77))*2-1<=countUnitsOfType(43)+countUnitsOfType(33)){
          if(countUnitsOfType(42)-countUnitsOfType(43)*2<=currentYear-1935){
            // nextInt needs 12-getArmyLevel() above zero; at level 0 the chance is 7 in 12.
            if(rng.nextInt(12-getArmyLevel())>=5){
              // Tries up to 100 times to pick one of five areas; the last area cycles three cells
              // by t%3, so t=1 gives row 42, column 37.
              int u,v,w,t=0;while(t++<100){w=rng.nextInt(5);if(w==0){u=randomRowOffset()+42;v=20;}else if(w==1){u=randomRowOffset()+35;v=16;}else if(w==2){u=26;v=26+rng.nextInt(3);}else if(w==3){u=37;v=33+rng.nextInt(5);}else{u=44-(t%3)*2;v=35+(t%3)*2;}
                // The first free cell ends the method even if createUnitAt fails; an event is
                // queued only on a positive result.
                if(terrainGrid2[u][v]!=2 && terrainMap[u][v]<=0 && findUnitAt3(u,v)<=0){
                  if(createUnitAt(u,v,77,-8,1,948395279,"Freighter "+countryCityCount[77]+" dive bomber cargo")>0)queueEvent(u,v,6);
                  return;}
              }
            }
          }
        }
      }
    }
  }
  /**
   * Clears only the first slot that matches both values, even if several match.
   */
  public final void removeUnitAt(int a,int b){
    for(int j=1;j<980;j++){
      if(itemPrices[j]==a && unitKind[j]==b){clearUnit(j);return;}
  }}
  // adds fatigue to a unit for each friendly unit on the target cell
  public final void applyTrafficJam(int iter2,int iter,int myCountry){
    if(iter2<1 || unitKind[iter2]<0 || iter<0 || myCountry<0)return;
    if(terrainMap[unitRow[iter2]][unitCol[iter2]]<1)return;
    if(unitHealth[unitKind[iter2]]<1 || unitAttack[unitKind[iter2]]<1 || unitReady[unitKind[iter2]]<1 || (unitSide[unitKind[iter2]]==2 && computeStrength(iter,myCountry,2,4)<11) && unitGrid[iter][myCountry]<1 && unitGrid[unitRow[iter2]][unitCol[iter2]]<1)return;
    int c=0,mk=unitKind[iter2];
    for(int j=1;j<980;j++){
      // Counts ready units of the same side on the target cell; kinds 48, 39, 42 and 49 never
      // count or get charged.
      if(iter==unitRow[j] && myCountry==unitCol[j] && unitKind[j]>-1 && unitReady[unitKind[j]]>0 && unitSide[unitKind[j]]==unitSide[mk] && unitKind[j]!=48 && unitKind[j]!=39 && unitKind[j]!=42 && unitKind[j]!=49 && mk!=48 && mk!=39 && mk!=42 && mk!=49){
        // A non-ground neighbour adds 1, 3 or 6 depending on airbase strength; a ground neighbour
        // adds 1 only when the mover is also ground.
        if(isGroundUnit(unitKind[j])<=0){
          if(airbaseStrength[unitKind[j]]>0)c+=airbaseStrength[mk]>0?6:3;
          else c+=airbaseStrength[mk]>0?3:1;
        }else if(isGroundUnit(mk)>0)c++;}
    }
    if(c>9)c+=getArmyLevel();
    if(c>0){
      // Each point adds 3%, so c=4 adds 12% before clamp with 100.
      unitFatigue[iter2]=clamp(unitFatigue[iter2]+c*3,100);
      // Side-1 units get order 200+c; the message shows only while activeSide is 0.
      if(unitSide[unitKind[iter2]]==1){unitOrder[iter2]=200+c;
        if(activeSide==0){statusText="Traffic Jam: Fatigue +"+(c*3)+"%";
          messageLine2="Fatigue now "+unitFatigue[iter2]+"%";}}
  }}

}
