/*
 * Keeps the six-entry high-score table and the current level in the MIDP record store, one record
 * each. Scores go to store "rms11" as int/UTF pairs in descending score order, and the level goes
 * to "level1111" as a single int. Each save replaces record 1 if the store already has records and
 * adds it otherwise. Each load reads record 1 only when records exist, and otherwise leaves the
 * arrays or the level untouched. Every save and load opens and closes its own store; on an
 * exception it prints the error and closes the store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStorage
{
        /**
         * Parallel arrays: playerScores[i] belongs to playerNames[i]. Saves and loads handle as
         * many pairs as the names array has entries.
         */
        static String[] playerNames={"Aro", "Jon","Ram","Kam","Sot","Fik"};
        static int[]	playerScores={0, 0, 0, 0, 0, 0};
        /**
         * Scratch streams, stores and buffer shared by every save and load; each method assigns
         * them afresh before use and drops the streams afterwards.
         */
        private static ByteArrayInputStream bais;
        private static DataInputStream ds;
        private static ByteArrayOutputStream baos;
        private static DataOutputStream dos;
        private static RecordStore hsRecordStore;
        private static RecordStore lvlRecordStore;
        private static byte[] buffer;
        /**
         * Current level; it stays 1 when no level record has been saved.
         */
        static int level=1;
        
        /**
         * Closes a store on the error path too; one that is not open (or was never opened) only
         * throws, and that is ignored.
         */
        private static void closeAfterError(RecordStore store)
        {
                try
                {
                        store.closeRecordStore();
                }
                catch(Exception e){}
        }
        /**
         * Exchange sort with the highest score first, moving each name together with its score;
         * equal scores are not swapped. Example: {0,30,10} becomes {30,0,10} at i=0, then
         * {30,10,0} at i=1.
         */
        private static void sortScores(String[] names, int[] scores)
        {
                
                for(int i=0;i<scores.length-1;i++)
                {
                        for(int j=i+1;j<scores.length;j++)
                        {
                                if(scores[i]<scores[j])
                                {
                                        int temp=scores[i];
                                        scores[i]=scores[j];
                                        scores[j]=temp;
        
                                        String temps=names[i];
                                        names[i]=names[j];
                                        names[j]=temps;
                                }
                        }
                }
        }
        static void saveScores(String[] names, int[] scores)
        {
                try
                {
                        hsRecordStore=RecordStore.openRecordStore("rms11",true);
                        baos=new ByteArrayOutputStream();
                        dos=new DataOutputStream(baos);
                        // The sort reorders the caller's arrays in place, so after a save the
                        // static table is also in descending order.
                        sortScores(names, scores);
                        for(int i=0;i<names.length;i++)
                        {
                                dos.writeInt(scores[i]);
                                dos.writeUTF(names[i]);
                        }
                        buffer=baos.toByteArray();
                        // The store holds only this one record. setRecord(1) overwrites it, and
                        // the first addRecord on an empty store gets id 1.
                        if(hsRecordStore.getNumRecords()>0)
                                hsRecordStore.setRecord(1,buffer,0,buffer.length);
                        else
                                hsRecordStore.addRecord(buffer,0,buffer.length);
                        hsRecordStore.closeRecordStore();
                        dos=null;
                        baos=null;
                }
                catch(Exception e)
                {
                        System.out.println("Exception caught "+e);
                        // If openRecordStore threw, hsRecordStore still holds the previous store
                        // or null; closeAfterError swallows the resulting exception.
                        closeAfterError(hsRecordStore);
                }
        }
        static void loadScores(String[] names, int[] scores)
        {
        
                try
                {
                        hsRecordStore=RecordStore.openRecordStore("rms11",true);
                        if(hsRecordStore.getNumRecords()>0)
                        {
                                // If the record holds fewer pairs than names has entries, readInt
                                // or readUTF throws, and the pairs already read stay in the
                                // arrays.
                                buffer=hsRecordStore.getRecord(1);
                                bais=new ByteArrayInputStream(buffer);
                                ds=new DataInputStream(bais);
                                for(int i=0;i<names.length;i++)
                                {
                                        scores[i]=ds.readInt();
                                        names[i]=ds.readUTF();
                                }
                                ds=null;
                                bais=null;
                        }
                        
                        hsRecordStore.closeRecordStore();
                }
                catch(Exception e)
                {
                        System.out.println("Exception caught "+e);
                        closeAfterError(hsRecordStore);
                }
        }
        static void saveLevel()
        {
                try
                {
                        // Uses the same single-record layout as the scores, but holds only the
                        // level int.
                        lvlRecordStore=RecordStore.openRecordStore("level1111",true);
                                baos=new ByteArrayOutputStream();
                                dos=new DataOutputStream(baos);
                                dos.writeInt(level);
                                buffer=baos.toByteArray();
                                if(lvlRecordStore.getNumRecords()>0)
                                        lvlRecordStore.setRecord(1,buffer,0,buffer.length);
                                else
                                        lvlRecordStore.addRecord(buffer,0,buffer.length);
                                lvlRecordStore.closeRecordStore();
                                dos=null;
                                baos=null;
                }
                catch(Exception e)
                {
                        System.out.println("Exception caught "+e);
                        closeAfterError(lvlRecordStore);
                }
        }
        static void loadLevel()
        {
                try
                {
                        lvlRecordStore=RecordStore.openRecordStore("level1111",true);
                        if(lvlRecordStore.getNumRecords()>0)
                        {
                                buffer=lvlRecordStore.getRecord(1);
                                bais=new ByteArrayInputStream(buffer);
                                ds=new DataInputStream(bais);
                                level=ds.readInt();
                                ds=null;
                                bais=null;
                        }
                        
                        lvlRecordStore.closeRecordStore();
                }
                catch(Exception e)
                {
                        System.out.println("Exception caught "+e);
                        closeAfterError(lvlRecordStore);
                }
        }

}
